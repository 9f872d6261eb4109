package com.raldelor.jiuban.ui.miniRoom.bob.tool.logic;

import java.util.List;

/**
 * 木偶改名工具的数据，来自 assets 里的 nameColor.json、nameFont.json、nameSkin.json。checked 为 1 表示当前选中。
 */
public class BobToolInfo {
    public static class NameColorList {
        private List<NameColor> list;

        public List<NameColor> getList() {
            return list;
        }
    }

    public static class NameColor {
        private int id;
        private String name;
        private String color; // 不带 # 的十六进制颜色
        private int checked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }
    }

    public static class NameFontList {
        private List<NameFont> list;

        public List<NameFont> getList() {
            return list;
        }
    }

    public static class NameFont {
        private int id;
        private String name;
        private String start; // start、end、pre、suf 为 unicode 转义形式的字符串
        private String end;
        private String pre;
        private String suf;
        private int checked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getPre() {
            return pre;
        }

        public String getSuf() {
            return suf;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }
    }

    public static class SkinList {
        private List<Skin> list;

        public List<Skin> getList() {
            return list;
        }
    }

    public static class Skin {
        private int id;
        private String name;
        private String icon;
        private int checked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }

        /**
         * Skins are equal when their ids are, so a skin kept from an earlier load matches the same
         * skin in a reloaded list.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Skin)) return false;
            return id == ((Skin) o).id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }
}
