package com.raldelor.jiuban.api.bean;

/**
 * 关注/粉丝/好友列表的一项
 */
public class Relation {
    private UserInfo user;

    public UserInfo getUser() {
        return user;
    }
}
