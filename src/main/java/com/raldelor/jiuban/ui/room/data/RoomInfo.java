package com.raldelor.jiuban.ui.room.data;

import android.text.TextUtils;

/**
 * 房间信息（socket 32008 GET_ROOM_INFO 的回复）。RoomMsgAlign 用 equals 跳过与上一次相同的回复。
 */
public class RoomInfo {
    private long roomID;
    private long roomNo;            // 显示用的房间号，0 时显示 roomID
    private String title;
    private String topic;
    private String img;
    private String notice;          // 房间公告
    private String backurl;         // 房间背景图
    private int tagid;
    private String tagName;
    private String roomSorship;     // 冠名
    private int locked;             // 1 为加锁房间
    private int ismodif;
    private int onlineCount;

    public long getRoomID() {
        return roomID;
    }

    public long getRoomNo() {
        return roomNo;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getImg() {
        return img;
    }

    public String getNotice() {
        return notice;
    }

    public String getBackurl() {
        return backurl;
    }

    public int getTagid() {
        return tagid;
    }

    public String getTagName() {
        return tagName;
    }

    public String getRoomSorship() {
        return roomSorship;
    }

    public int getLocked() {
        return locked;
    }

    public int getIsmodif() {
        return ismodif;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoomInfo)) return false;
        RoomInfo other = (RoomInfo) o;
        return roomID == other.roomID
                && roomNo == other.roomNo
                && tagid == other.tagid
                && locked == other.locked
                && ismodif == other.ismodif
                && onlineCount == other.onlineCount
                && TextUtils.equals(title, other.title)
                && TextUtils.equals(topic, other.topic)
                && TextUtils.equals(img, other.img)
                && TextUtils.equals(notice, other.notice)
                && TextUtils.equals(backurl, other.backurl)
                && TextUtils.equals(tagName, other.tagName)
                && TextUtils.equals(roomSorship, other.roomSorship);
    }

    @Override
    public int hashCode() {
        int h = (int) (roomID ^ (roomID >>> 32));
        h = 31 * h + (title == null ? 0 : title.hashCode());
        h = 31 * h + onlineCount;
        return h;
    }
}
