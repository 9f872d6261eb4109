package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 我的玩伴（user/playmate）
 */
public class PlaymateData {
    public static class MyPlaymateResult {
        private int total;
        private int pageid;
        private int hold; // 待维护数量
        private List<Plist> plist;

        public int getTotal() {
            return total;
        }

        public int getPageid() {
            return pageid;
        }

        public int getHold() {
            return hold;
        }

        public List<Plist> getPlist() {
            return plist;
        }
    }

    public static class Plist {
        private int pmcount;
        private MyPlaymate user;

        public int getPmcount() {
            return pmcount;
        }

        public MyPlaymate getUser() {
            return user;
        }
    }

    public static class MyPlaymate {
        private long userID;
        private String nick;
        private String nickcolor;
        private String avatar;
        private int age;
        private int gender;
        private int level;
        private int vip;
        private int isnew;
        private String signature;
        private Family.FamilyEntity family;

        public long getUserID() {
            return userID;
        }

        public String getNick() {
            return nick;
        }

        public String getNickcolor() {
            return nickcolor;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public int getLevel() {
            return level;
        }

        public int getVip() {
            return vip;
        }

        public int getIsnew() {
            return isnew;
        }

        public String getSignature() {
            return signature;
        }

        public Family.FamilyEntity getFamily() {
            return family;
        }
    }
}
