package com.raldelor.jiuban.service.message.protocol.TurnMessage;

/**
 * 房间成员等级变化通知
 */
public class RoomLevelMessage {
    private ExpUpMessage.UserEntity user;
    private String msg;

    public ExpUpMessage.UserEntity getUser() {
        return user;
    }

    public String getMsg() {
        return msg;
    }
}
