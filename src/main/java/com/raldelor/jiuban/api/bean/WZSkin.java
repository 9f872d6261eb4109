package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 王者荣耀皮肤兑换
 */
public class WZSkin {
    public static class Skin {
        private int id;
        private String name;
        private String hero;
        private int count;
        private int max;
        private int last;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHero() {
            return hero;
        }

        public int getCount() {
            return count;
        }

        public int getMax() {
            return max;
        }

        public int getLast() {
            return last;
        }
    }

    public static class SkinResult {
        private int score;
        private int suipian;
        private List<Skin> gotSkins;
        private List<Skin> exchangeSkins;

        public int getScore() {
            return score;
        }

        public int getSuipian() {
            return suipian;
        }

        public List<Skin> getGotSkins() {
            return gotSkins;
        }

        public List<Skin> getExchangeSkins() {
            return exchangeSkins;
        }
    }

    public static class WantSkinResult {
        private List<Skin> skins;
        private List<Integer> selectSkins; // 已选皮肤的 id

        public List<Skin> getSkins() {
            return skins;
        }

        public List<Integer> getSelectSkins() {
            return selectSkins;
        }
    }
}
