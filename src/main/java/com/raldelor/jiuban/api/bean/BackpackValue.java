/*
 * Carries a single integer total for a backpack; it reads as 0 when unset.
 */
package com.raldelor.jiuban.api.bean;

/**
 * 背包价格JavaBean
 *
 */
public class BackpackValue {

    private int totalValue;

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue; }

    public int getTotalValue() {
        return totalValue; }

}
