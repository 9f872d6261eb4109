package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 用户排行（魅力/贡献等），按 start 游标分页；myRank 是自己的名次
 */
public class RankList {
    private String start;
    private int more;
    private MyRankEntity myRank;
    private List<UserRankEntity> list;

    public String getStart() {
        return start;
    }

    public int getMore() {
        return more;
    }

    public MyRankEntity getMyRank() {
        return myRank;
    }

    public List<UserRankEntity> getList() {
        return list;
    }

    public static class UserRankEntity {
        private int rank;
        private int value;
        private UserInfo user;

        public int getRank() {
            return rank;
        }

        public int getValue() {
            return value;
        }

        public UserInfo getUser() {
            return user;
        }
    }

    public static class MyRankEntity {
        private int rank;
        private int rise; // 名次变化，正数为上升

        public int getRank() {
            return rank;
        }

        public int getRise() {
            return rise;
        }
    }

    public static class FamilyList {
        private String start;
        private int more;
        private MyRankEntity familyRank;
        private List<FamilyRankEntity> list;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public MyRankEntity getFamilyRank() {
            return familyRank;
        }

        public List<FamilyRankEntity> getList() {
            return list;
        }
    }

    public static class FamilyRankEntity {
        private int rank;
        private int value;
        private Family.FamilyEntity family;

        public int getRank() {
            return rank;
        }

        public int getValue() {
            return value;
        }

        public Family.FamilyEntity getFamily() {
            return family;
        }
    }

    public static class RoomRankList {
        private String start;
        private int more;
        private MyRankEntity myRank;
        private List<RoomRankEntity> list;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public MyRankEntity getMyRank() {
            return myRank;
        }

        public List<RoomRankEntity> getList() {
            return list;
        }
    }

    public static class RoomRankEntity {
        private int rank;
        private int value;
        private long roomID;
        private String title;
        private String topic;
        private String img;
        private String city;
        private int locked;

        public int getRank() {
            return rank;
        }

        public int getValue() {
            return value;
        }

        public long getRoomID() {
            return roomID;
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

        public String getCity() {
            return city;
        }

        public int getLocked() {
            return locked;
        }
    }
}
