package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 订单大厅
 */
public class Order {
    public static class OrderResult {
        private int more;
        private List<ItemEntity> list;

        public int getMore() {
            return more;
        }

        public List<ItemEntity> getList() {
            return list;
        }
    }

    public static class ItemEntity {
        private String title;
        private String gameinfo;
        private int price; // 分
        private int perPrice; // 分/星

        public String getTitle() {
            return title;
        }

        public String getGameinfo() {
            return gameinfo;
        }

        public int getPrice() {
            return price;
        }

        public int getPerPrice() {
            return perPrice;
        }
    }
}
