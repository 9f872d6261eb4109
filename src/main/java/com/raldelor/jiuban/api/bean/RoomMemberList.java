package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 房间成员/管理员列表（room/user/list、room/userlevel/list），按 start 游标分页
 */
public class RoomMemberList {
    private String start;
    private int more;
    private List<RoomMember> list;

    public String getStart() {
        return start;
    }

    public int getMore() {
        return more;
    }

    public List<RoomMember> getList() {
        return list;
    }
}
