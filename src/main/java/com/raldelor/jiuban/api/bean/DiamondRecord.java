package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 钻石赠送/收到记录列表，按 start 游标分页
 */
public class DiamondRecord {
    private String start;
    private int more;
    private List<Diamond> list;

    public String getStart() {
        return start;
    }

    public int getMore() {
        return more;
    }

    public List<Diamond> getList() {
        return list;
    }
}
