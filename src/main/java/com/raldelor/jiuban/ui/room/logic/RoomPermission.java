/*
 * Answers permission questions for the session's own user in the current room by combining
 * RoomLogic.isOW with the room level numbers from RoomLogic (2 vice owner, 3 admin, 4 VIP in its
 * comments). A single shared instance holds no state, so every check reads fresh values from
 * RoomLogic and SessionManager. Level-setting checks cap vice owners at MAX_VP_COUNT and admins at
 * MAX_ADMIN_COUNT by counting RoomLogic.getRoomAdmins entries with that level.
 */
package com.raldelor.jiuban.ui.room.logic;

import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.ui.room.data.RoomAdminInfo;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;

/**
 * 房间权限控制
 */

public class RoomPermission {
    private static final String TAG = "RoomPermission";

    private static RoomPermission instance;
    private static final int MAX_VP_COUNT = 3;
    private static final int MAX_ADMIN_COUNT = 10;

    /**
     * Created on the first call and shared after that.
     */
    public static RoomPermission getInstance() {
        if(instance == null) {
            synchronized (RoomPermission.class) {
                if(instance == null) {
                    instance = new RoomPermission();
                }
            }
        }
        return instance;
    }

    /**
     * Every check depends on this session chain, so the checks need a logged-in session.
     */
    private long getUID() {
        return SessionManager.getInstance().getSession().getUser().getUserID();
    }

    public boolean isRoomAdmin() {
        int lv = RoomLogic.getInstance().getMyLevelInRoom();
        return RoomLogic.getInstance().isOW(getUID()) || lv == 2 || lv == 3;
    }

    public boolean canStartDice() {
        int lv = RoomLogic.getInstance().getMyLevelInRoom();
        return RoomLogic.getInstance().isOW(getUID()) || lv == 2;
    }

    public boolean canStartLottery() {
        return false;
    }

    public boolean canPlayMusic() {
        int lv = RoomLogic.getInstance().getMyLevelInRoom();
        return RoomLogic.getInstance().isOW(getUID()) || lv == 2 || lv == 3;
    }

    public boolean canStartVote() {
        return false;
    }

    /**
     * Counts admin entries whose level equals lv. An empty admin list gives 0.
     */
    private int getRoomAdminCount(int lv) {
        int count = 0;
        for(RoomAdminInfo info : RoomLogic.getInstance().getRoomAdmins()) {
            if(info.getLevel() == lv) {
                count++;
            }
        }
        return  count;
    }

    /**
     * The checks run in order: same level, then self, then operator role. For example, when isOW
     * holds for the operator and three entries at level 2 already exist, lv 2 gives false while lv
     * 4 gives true.
     */
    public boolean canSetMemberLevel(RoomMember member, int lv) {
        if (member.getRoomlevel() == lv) {
            // 如果用户已经和当前等级相同，则不允许更改
            return false;
        }
        if(member.getUser().getUserID() == getUID()) {
            // 如果用户是自己，则不能操作自己
            return false;
        }
        int myLv = RoomLogic.getInstance().getMyLevelInRoom();
        if(RoomLogic.getInstance().isOW(getUID())) {
            // 副房主必须小于 MAX_VP_COUNT（3）个，管理员必须小于 MAX_ADMIN_COUNT（10）个
            if(lv == 2 && getRoomAdminCount(2) < MAX_VP_COUNT) {
                return true;
            } else if(lv == 3 && getRoomAdminCount(3) < MAX_ADMIN_COUNT) {
                return true;
            } else if(lv == 4){
                return true;
            }
            return false;
        } else {
            // 如果操作人是副房主，只能把普通用户设为VIP
            if (myLv == 2 && member.getRoomlevel() == 0 && lv == 4) {
                return true;
            }
            return false;
        }
    }

    /**
     * lv must equal the member's current level. Cancelling level 3 on a level-4 member falls
     * through to false.
     */
    public boolean canCancelMemberLevel(RoomMember member, int lv) {
        if(member.getRoomlevel() == 0) {
            // 如果用户等级为0，则不允许取消
            return false;
        }
        if(member.getUser().getUserID() == getUID()) {
            // 如果用户是自己，则不能操作自己
            return false;
        }
        if (member.getRoomlevel() == lv) {
            int myLv = RoomLogic.getInstance().getMyLevelInRoom();
            if(RoomLogic.getInstance().isOW(getUID())) {
                return true;
            } else {
                // 如果操作人是副房主，只能取消VIP
                if (myLv == 2 && member.getRoomlevel() == 4) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public boolean canOptionUser(long uid) {
        if(getUID() == uid) {
            return false;
        }
        int myLv = RoomLogic.getInstance().getMyLevelInRoom();
        int lv = RoomLogic.getInstance().getLevelInRoom(uid);
        // Example: with my level 2, a target at level 3 passes (2 < 3), a target at level 2 fails,
        // and a target at level 0 passes.
        return (RoomLogic.getInstance().isOW(getUID()) || myLv == 2 || myLv == 3) && (myLv < lv || lv == 0);
    }

    public boolean canOptionUser(long uid, int lv) {
        // 当等级为0且uid不是房主时，不允许操作
        if(!RoomLogic.getInstance().isOW(uid) && lv == 0) {
            return false;
        }
        return canOptionUser(uid);
    }
}
