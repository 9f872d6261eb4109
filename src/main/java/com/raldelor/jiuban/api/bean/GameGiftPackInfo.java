package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 游戏礼包信息（game/gift/info）
 */
public class GameGiftPackInfo {
    private String notice;
    private GameCenter gameCenter;
    private List<AppGiftInfo> gifts;

    public String getNotice() {
        return notice;
    }

    public GameCenter getGameCenter() {
        return gameCenter;
    }

    public List<AppGiftInfo> getGifts() {
        return gifts;
    }

    public static class GameCenter {
        private String title;
        private String dataQQ;
        private String dataWX;
        private List<GiftItemEntity> list;

        public String getTitle() {
            return title;
        }

        public String getDataQQ() {
            return dataQQ;
        }

        public String getDataWX() {
            return dataWX;
        }

        public List<GiftItemEntity> getList() {
            return list;
        }
    }

    public static class AppGiftInfo {
        private String name;
        private String title;
        private String pkgname;
        private String activity;
        private String data;
        private String params;
        private String downloadurl;
        private List<GiftItemEntity> list;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getPkgname() {
            return pkgname;
        }

        public String getActivity() {
            return activity;
        }

        public String getData() {
            return data;
        }

        public String getParams() {
            return params;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public List<GiftItemEntity> getList() {
            return list;
        }
    }

    public static class GiftItemEntity {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
