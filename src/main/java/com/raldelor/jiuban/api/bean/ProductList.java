/*
 * One page of purchasable products: a list of Product entries together with the start and more
 * paging fields.
 */
package com.raldelor.jiuban.api.bean;

import java.util.List;

public class ProductList {

    /**
     * start :
     * more : 0
     * list : [{"goodsId":1,"goodsName":"7天30帧动图","goodsPrice":1314,"goodsDuration":7,"selected":1},{"goodsId":2,"goodsName":"15天30帧动图","goodsPrice":1314,"goodsDuration":15,"selected":0},{"goodsId":3,"goodsName":"30天30帧动图","goodsPrice":234,"goodsDuration":30,"selected":0}]
     */
    private String start;
    /**
     * An int that reads as 0 when absent.
     */
    private int more;
    /**
     * goodsId : 1
     * goodsName : 7天30帧动图
     * goodsPrice : 1314
     * goodsDuration : 7
     * selected : 1
     */

    private List<Product> list;

    public void setStart(String start) {
        this.start = start;
    }

    public void setMore(int more) {
        this.more = more;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setList(List<Product> list) {
        this.list = list;
    }

    public String getStart() {
        return start;
    }

    public int getMore() {
        return more;
    }

    /**
     * Returns the stored reference, so changes the caller makes show up here; it is null when
     * unset.
     */
    public List<Product> getList() {
        return list;
    }

}
