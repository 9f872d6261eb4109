package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 礼物记录列表（gift/receive/list、gift/send/list），按 start 游标分页
 */
public class MyGiftList {
    private String start;
    private int more;
    private List<MyGift> list;

    public String getStart() {
        return start;
    }

    public int getMore() {
        return more;
    }

    public List<MyGift> getList() {
        return list;
    }
}
