package com.raldelor.jiuban.api.bean;

/**
 * 邀请好友列表里可勾选的一项，select 为 1 表示已选
 */
public class InventFriends {
    private UserInfo user;
    private int select;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
