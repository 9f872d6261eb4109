package com.raldelor.jiuban.api.bean;

/**
 * 房间列表里的一个房间
 */
public class Room {
    private long roomID;
    private String title;
    private String topic;
    private String img;
    private String city;
    private int locked;
    private int onlineCount;
    private int isRecommended;
    private String roomSorship; // 冠名
    private String tagname;

    public long getRoomID() {
        return roomID;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic() {
        return topic;
    }

    public String getImg() {
        return img;
    }

    public String getCity() {
        return city;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getIsRecommended() {
        return isRecommended;
    }

    public String getRoomSorship() {
        return roomSorship;
    }

    public String getTagname() {
        return tagname;
    }
}
