package com.raldelor.jiuban.service.message.protocol.TurnMessage;

/**
 * 用户升级通知
 */
public class LevelUpMessage {
    private ExpUpMessage.UserEntity user;
    private int level;
    private String msg;

    public ExpUpMessage.UserEntity getUser() {
        return user;
    }

    public int getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }
}
