package com.raldelor.jiuban.api.bean;

/**
 * 勋章
 */
public class MedalInfo {
    public static class MedalLevel {
        private String name;
        private int resId;
        private int user_level;

        public String getName() {
            return name;
        }

        public int getResId() {
            return resId;
        }

        public int getUser_level() {
            return user_level;
        }
    }
}
