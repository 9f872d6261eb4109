package com.raldelor.jiuban.api.bean;

/**
 * 好友、粉丝、关注数（user/friend/count）
 */
public class RelationCount {
    private FriendcountEntity friendcount;

    public FriendcountEntity getFriendcount() {
        return friendcount;
    }

    public static class FriendcountEntity {
        private int friendcount;
        private int fanscount;
        private int followcount;

        public int getFriendcount() {
            return friendcount;
        }

        public int getFanscount() {
            return fanscount;
        }

        public int getFollowcount() {
            return followcount;
        }
    }
}
