package com.raldelor.jiuban.api.bean;

/**
 * 收到/送出的福袋记录（bag/receive/list、bag/send/list），按 start 游标分页
 */
public class MyBagList {
    private String start;

    public String getStart() {
        return start;
    }
}
