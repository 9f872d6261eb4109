package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 房间广播：浇水种树获得的礼物
 */
public class WateringGift {
    private UserInfo user;
    private List<Gifts> gifts;

    public UserInfo getUser() {
        return user;
    }

    public List<Gifts> getGifts() {
        return gifts;
    }
}
