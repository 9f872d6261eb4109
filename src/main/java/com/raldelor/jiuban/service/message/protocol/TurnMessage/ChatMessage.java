package com.raldelor.jiuban.service.message.protocol.TurnMessage;

/**
 * 房间聊天消息。chatType：0 用户，1 官方，2 通知，3 收到私聊，4 发出私聊，5 VIP，6 邀请，8 自定义公告，9 游戏链接
 */
public class ChatMessage {
    private long userId;
    private String nick;
    private int vip;
    private String message;
    private int chatType;
    private long senderId;
    private long receiverId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }
}
