/*
 * Mutable state of one mic seat: occupant ID, VIP level, seat status, avatar, nickname, frame,
 * intimacy, charm and speaking flag. By default userID and seatStat are -1, the strings are empty
 * and frame is null. Equality and hashing cover seven fields and leave out frame and charm, so two
 * seats that differ only in those compare equal.
 */
package com.raldelor.jiuban.ui.room.data;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * 麦位信息
 */
public class SeatStatus implements Cloneable{
    //用户ID
    private long userID = -1;

    //VIP等级
    private int vip = 0;
    
    //麦位状态
    private int seatStat = -1;

    //头像
    private String avatar = "";

    //昵称
    private String nick = "";

    //头像框
    private String frame;

    //亲密度
    private int  friendship = 0;

    //魅力值
    private int  charm = 0;

    //是否在说话
    private boolean speaker = false;



    public String getFrame(){
        return frame;
    }

    public void setFrame(String frameUrl)
    {
        frame=frameUrl;
    }

    public int getCharm()
    {
        return charm;
    }

    public void setCharm(int charm)
    {
        this.charm = charm;
    }

    @Override
    public boolean equals(Object obj) {
        super.equals(obj);

        if(obj == null)
            return false;

        if(!(obj instanceof SeatStatus))
            return false;

        SeatStatus other = (SeatStatus)obj;
        // TextUtils.equals treats two null strings as equal, so a null avatar or nick matches
        // another null instead of throwing.
        return userID == other.getUserID() && vip == other.getVip() &&
                seatStat == other.getSeatStat() &&
                friendship == other.getFriendship() &&
                speaker == other.isSpeaker() &&
                TextUtils.equals(avatar, other.getAvatar())
                &&
                TextUtils.equals(nick, other.getNick());

    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, boxed into an array, so equal seats
        // get equal hashes as HashMap and HashSet require.
        return Arrays.hashCode(new Object[]{userID, vip, seatStat, friendship, speaker, avatar, nick});
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getSeatStat() {
        return seatStat;
    }

    public void setSeatStat(int seatStat) {
        this.seatStat = seatStat;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }
}
