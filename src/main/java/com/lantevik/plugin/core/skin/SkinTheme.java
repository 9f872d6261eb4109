package com.lantevik.plugin.core.skin;

import com.lantevik.plugin.model.ImageRect;

import java.util.ArrayList;
import java.util.List;

/**
 * One skin theme of the local theme table (Gson bean, see SkinThemeResult): its id ("gold",
 * "pink", "blue", "silver"), the skin images laid over game buttons, and per game condition
 * ("summonerSkillCount", "heroSkillCount", "heroAttackMode", "float_window", "shop", "largeMap",
 * "chat") the skin ids to hide and, when the condition ends, to show again.
 */
public class SkinTheme {

    public String id;

    public ArrayList<WidgetEntity> widget;

    public List<StatEntity> stat = new ArrayList<StatEntity>();

    /**
     * One skin image: its id and where it goes.
     */
    public static class WidgetEntity {
        public String id;
        public WidgetItemEntity info;

        public WidgetEntity() {
        }
    }

    /**
     * Image file (relative to the theme's image folder) and its place: an anchor name such as
     * "BOTTOMRIGHT" and offset/size in pixels at 1080p.
     */
    public static class WidgetItemEntity {
        public String img;
        public String flag;
        public int left;
        public int top;
        public int width;
        public int height;

        public WidgetItemEntity() {
        }

        public WidgetItemEntity(String img, String flag, int left, int top, int width, int height) {
            this.img = img;
            this.flag = flag;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        /**
         * The place as an ImageRect, the anchor name turned into CoordinateUtil's anchor number
         * (unknown or missing names count as top-left).
         */
        public ImageRect toImageRect() {
            return new ImageRect(anchorOf(flag), left, top, width, height);
        }

        private static int anchorOf(String flag) {
            if (flag == null) {
                return 1;
            }
            switch (flag.trim().toUpperCase()) {
                case "TOPLEFT":
                    return 1;
                case "CENTERLEFT":
                    return 2;
                case "BOTTOMLEFT":
                    return 3;
                case "TOPCENTER":
                    return 4;
                case "CENTER":
                    return 5;
                case "BOTTOMCENTER":
                    return 6;
                case "TOPRIGHT":
                    return 7;
                case "CENTERRIGHT":
                    return 8;
                case "BOTTOMRIGHT":
                    return 9;
                default:
                    return 1;
            }
        }
    }

    /**
     * One game condition and its cases (e.g. "shop" with "LEFT" and "RIGHT").
     */
    public static class StatEntity {
        public String id;
        public List<StatItemEntity> list;

        public StatEntity() {
        }
    }

    /**
     * One case of a condition: skin ids hidden while it holds, and skin ids shown again when it
     * ends, chosen by the side of the shop.
     */
    public static class StatItemEntity {
        public String id;
        public ArrayList<String> exclude;
        public Restore restore;

        public StatItemEntity() {
        }
    }

    public static class Restore {
        public ArrayList<String> leftEquipment;
        public ArrayList<String> rightEquipment;

        public Restore() {
        }
    }
}
