package com.raldelor.jiuban.api.bean;

/**
 * 用户信息
 */
public class UserInfo {
    private int userID;
    private int userNo; // 显示用的靓号 ID
    private String nick;
    private String nickColor;
    private String avatar;
    private int gender; // 0 女 1 男
    private int age;
    private String birthday;
    private String city;
    private String hometown;
    private String hobbies;
    private String signature;
    private String phone;
    private int level;
    private int vip;
    private int realvip;
    private int isnew; // 1 为新用户
    private int roomid; // 所在/拥有的房间，0 为没有
    private int roomLock;
    private Family.FamilyEntity family; // 所在家族，没有家族时为空
    private int friendship; // 与我的关系：1、3 为已关注
    private int ban; // 1 为被禁言

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getUserNo() {
        return userNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNickColor() {
        return nickColor;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getHometown() {
        return hometown;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getSignature() {
        return signature;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip() {
        return vip;
    }

    public int getRealvip() {
        return realvip;
    }

    public int getIsnew() {
        return isnew;
    }

    public int getRoomid() {
        return roomid;
    }

    public int getRoomLock() {
        return roomLock;
    }

    public Family.FamilyEntity getFamily() {
        return family;
    }

    public void setFamily(Family.FamilyEntity family) {
        this.family = family;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public int getBan() {
        return ban;
    }

    public static class UserResult {
        private UserInfo user;

        public UserInfo getUser() {
            return user;
        }
    }
}
