package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 充值记录列表（user/pay/list），按 start 游标分页
 */
public class ChargeRecordList {
    private String start;
    private int more;
    private List<ChargeRecord> list;

    public String getStart() {
        return start;
    }

    public int getMore() {
        return more;
    }

    public List<ChargeRecord> getList() {
        return list;
    }
}
