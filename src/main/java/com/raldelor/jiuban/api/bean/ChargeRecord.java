package com.raldelor.jiuban.api.bean;

/**
 * 一条充值记录（user/pay/list 的 list 元素）
 */
public class ChargeRecord {
    private PaydetailEntity paydetail;

    public PaydetailEntity getPaydetail() {
        return paydetail;
    }

    public static class PaydetailEntity {
        private int amount; // 钻石数
        private int price; // 金额
        private long createTime; // 毫秒时间戳

        public int getAmount() {
            return amount;
        }

        public int getPrice() {
            return price;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
