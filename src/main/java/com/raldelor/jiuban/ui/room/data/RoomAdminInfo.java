/*
 * Mutable pair of a user ID and a room level; until they are set, the ID is -1 and the level is
 * RoomMemberLevel.NONE.
 */
package com.raldelor.jiuban.ui.room.data;

public class RoomAdminInfo {
    private long userid = -1;
    private int level = RoomMemberLevel.NONE;

    public void setUserid(long uid) {
        userid = uid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getUserid() {
        return userid;
    }

    public int getLevel() {
        return level;
    }
}
