/*
 * Pairs a user with that user's notice setting as one entry of NotifySettingList.
 */
package com.raldelor.jiuban.api.bean;

/**
 * 消息设置条目
 *
 */
public class NotifySetting {

    private UserInfo user;  //用户信息
    /**
     * An int that reads as 0 when absent; no constants here name its values.
     */
    private int notice;     //状态
    
    public int getNotice() {
        return notice;
    }
    public void setNotice(int notice) {
        this.notice = notice;
    }
    public UserInfo getUser() {
        return user;
    }
    public void setUser(UserInfo user) {
        this.user = user;
    }

    
}
