package com.raldelor.jiuban.api.bean;

/**
 * 充值商品（product/list 的元素）
 */
public class Product {
    private int productID;
    private int amount; // 钻石数
    private int gain; // 赠送钻石数
    private int price; // 价格（元）
    private String icon;

    public int getProductID() {
        return productID;
    }

    public int getAmount() {
        return amount;
    }

    public int getGain() {
        return gain;
    }

    public int getPrice() {
        return price;
    }

    public String getIcon() {
        return icon;
    }
}
