package com.raldelor.jiuban.service.message.protocol.TurnMessage;

/**
 * 踢出房间：被踢用户与提示文字
 */
public class KickRoomMessage {
    private long userId;
    private String message;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
