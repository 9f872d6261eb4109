package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 礼物列表（gift/list），按 start 游标分页
 */
public class GiftList {
    private String start;
    private int more;
    private List<Gift> list;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public List<Gift> getList() {
        return list;
    }

    public void setList(List<Gift> list) {
        this.list = list;
    }
}
