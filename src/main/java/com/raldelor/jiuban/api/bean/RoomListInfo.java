package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 首页横幅与房间分类（banner）
 */
public class RoomListInfo {
    private List<Banner> banners;
    private List<RoomEntity> rooms;

    public List<Banner> getBanners() {
        return banners;
    }

    public List<RoomEntity> getRooms() {
        return rooms;
    }

    public static class Banner {
        private String title;
        private String img;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class RoomEntity {
        private String name;
        private int type;
        private int category;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getCategory() {
            return category;
        }
    }
}
