package com.raldelor.jiuban.api.bean;

/**
 * 钻石：账户余额（user/account、send/diamond）或一条赠送/收到记录（diamond/receive/list、diamond/send/list）
 */
public class Diamond {
    private long diamond;
    private int accountSwitch; // 操作密码开关
    private String userName;
    private String sendTime;

    public long getDiamond() {
        return diamond;
    }

    public int getAccountSwitch() {
        return accountSwitch;
    }

    public String getUserName() {
        return userName;
    }

    public String getSendTime() {
        return sendTime;
    }
}
