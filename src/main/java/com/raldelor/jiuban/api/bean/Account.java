package com.raldelor.jiuban.api.bean;

/**
 * 用户账户（user/account）：钻石与金币
 */
public class Account {
    private int diamond;
    private int gold;

    public int getDiamond() {
        return diamond;
    }

    public int getGold() {
        return gold;
    }
}
