package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 待维护玩伴（user/hold/playmate）
 */
public class MaintainPlaymateData {
    public static class MyMaintainPlaymateResult {
        private int pageid;
        private List<Plist> hplist;

        public int getPageid() {
            return pageid;
        }

        public List<Plist> getHplist() {
            return hplist;
        }
    }

    public static class Plist {
        private int day;
        private MaintainPlaymate user;

        public int getDay() {
            return day;
        }

        public MaintainPlaymate getUser() {
            return user;
        }
    }

    public static class MaintainPlaymate {
        private long userID;
        private String nick;
        private String nickcolor;
        private String avatar;
        private int age;
        private int gender;
        private int level;
        private int vip;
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

        public String getSignature() {
            return signature;
        }

        public Family.FamilyEntity getFamily() {
            return family;
        }
    }
}
