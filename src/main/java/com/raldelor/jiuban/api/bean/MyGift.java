package com.raldelor.jiuban.api.bean;

/**
 * 一条收到/送出的礼物记录
 */
public class MyGift {
    private long userID;
    private String userName;
    private String name;
    private String icon;
    private int count;
    private String sendTime; // 秒或毫秒时间戳的字符串

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public String getSendTime() {
        return sendTime;
    }
}
