package com.raldelor.jiuban.ui.room.data;

/**
 * 用户在房间中的等级
 */
public class RoomMemberLevel {
    /** 普通成员 */
    public static final int NONE = 0;

    /** 房主 */
    public static final int OW = 1;

    /** 副房主 */
    public static final int VP = 2;

    /** 管理员 */
    public static final int ADMIN = 3;

    /** 房间内VIP用户 */
    public static final int VIP = 4;
}
