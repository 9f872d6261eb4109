package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 关注/粉丝/好友列表，按 start 游标分页
 */
public class RelationList {
    private String start;
    private int more;
    private List<Relation> list;

    public String getStart() {
        return start;
    }

    public int getMore() {
        return more;
    }

    public List<Relation> getList() {
        return list;
    }
}
