package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 用户空间（user/space）
 */
public class SpaceInfo {
    private UserInfo user;
    private RoomEntity room;
    private List<Photo> photos;
    private List<GiftsEntity> gifts;
    private List<ModelEntity> models;
    private int friendship; // 与我的关系
    private int isSend;
    private int followerCount;
    private long lastOnlineTime; // 秒
    private LocationEntity location;

    public UserInfo getUser() {
        return user;
    }

    public RoomEntity getRoom() {
        return room;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<GiftsEntity> getGifts() {
        return gifts;
    }

    public List<ModelEntity> getModels() {
        return models;
    }

    public int getFriendship() {
        return friendship;
    }

    public int getIsSend() {
        return isSend;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public static class RoomEntity {
        private long roomID;
        private String title;
        private int locked;

        public long getRoomID() {
            return roomID;
        }

        public String getTitle() {
            return title;
        }

        public int getLocked() {
            return locked;
        }
    }

    public static class LocationEntity {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static class GiftsEntity {
        private String name;
        private String img;
        private int amount;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getAmount() {
            return amount;
        }
    }

    public static class ModelEntity {
        private String name;
        private String icon;
        private int count;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getCount() {
            return count;
        }
    }
}
