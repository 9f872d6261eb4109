package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 送礼数量选项（gift/count）
 */
public class GiftCountList {
    private List<GiftCountEntity> list;

    public List<GiftCountEntity> getList() {
        return list;
    }

    public void setList(List<GiftCountEntity> list) {
        this.list = list;
    }

    public static class GiftCountEntity {
        private int count;
        private String desc;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
