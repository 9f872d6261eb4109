package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 福袋列表（bag/list），按 start 游标分页
 */
public class BagList {
    private String start;
    private int more;
    private List<Bag> list;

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

    public List<Bag> getList() {
        return list;
    }

    public void setList(List<Bag> list) {
        this.list = list;
    }
}
