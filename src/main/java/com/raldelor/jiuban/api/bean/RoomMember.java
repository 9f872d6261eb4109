package com.raldelor.jiuban.api.bean;

/**
 * 房间成员；roomlevel 为成员在房间里的等级，select 为 1 表示已选
 */
public class RoomMember {
    private UserInfo user;
    private int roomlevel;
    private int select;

    public UserInfo getUser() {
        return user;
    }

    public int getRoomlevel() {
        return roomlevel;
    }

    public void setRoomlevel(int roomlevel) {
        this.roomlevel = roomlevel;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
