package com.raldelor.jiuban.api.bean;

/**
 * 房间广播：清空背包送礼
 */
public class ClearBackpackMsg {
    private UserInfo sender;
    private UserInfo receiver;
    private long roomID;
    private long totalValue;

    public UserInfo getSender() {
        return sender;
    }

    public UserInfo getReceiver() {
        return receiver;
    }

    public long getRoomID() {
        return roomID;
    }

    public long getTotalValue() {
        return totalValue;
    }
}
