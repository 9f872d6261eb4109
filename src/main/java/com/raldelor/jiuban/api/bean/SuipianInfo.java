package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 皮肤碎片商店
 */
public class SuipianInfo {
    public static class SuipianCount {
        private int skin;
        private int diamond;

        public int getSkin() {
            return skin;
        }

        public int getDiamond() {
            return diamond;
        }
    }

    public static class SuipianStoreInfo {
        private int count;
        private int diamond;

        public int getCount() {
            return count;
        }

        public int getDiamond() {
            return diamond;
        }
    }

    public static class SuipianStoreResult {
        private List<SuipianStoreInfo> list;

        public List<SuipianStoreInfo> getList() {
            return list;
        }
    }
}
