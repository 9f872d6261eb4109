/*
 * Records which room plugins are on as bit flags in one int. Poker, slot and blind box each own a
 * separate bit, so any combination can be active at once.
 */
package com.raldelor.jiuban.ui.room.data;

import java.util.Locale;

/**
 * 房间的模式
 */
public class RoomMode {
    //正常
    private static final int ROOM_MODE_NORMAL = 0x00;

    //扑克
    private static final int ROOM_MODE_POKER = 0x01;
    //老虎机
    private static final int ROOM_MODE_SLOT = 0x02;
    //盲盒
    private static final int ROOM_MODE_BLIND = 0x04;


    private int mode = ROOM_MODE_NORMAL;


    /**
     * Clears every flag, back to normal mode.
     */
    public void init() {
        mode = ROOM_MODE_NORMAL;
    }

    /**
     * Each setter ORs in or masks out only its own bit and leaves the others alone. For example,
     * turning poker and then blind on gives 0x05, and turning poker off again leaves 0x04.
     */
    public void setPoker(boolean open) {
        if (open) {
            mode |= ROOM_MODE_POKER;
        } else {
            mode &= ~ROOM_MODE_POKER;
        }
    }

    public boolean isPokerMode() {
        return (mode & ROOM_MODE_POKER) > 0;
    }

    public void setSlot(boolean open) {
        if (open) {
            mode |= ROOM_MODE_SLOT;
        } else {
            mode &= ~ROOM_MODE_SLOT;
        }
    }

    public boolean isSlotMode() {
        return (mode & ROOM_MODE_SLOT) > 0;
    }

    public void setBlind(boolean open) {
        if(open){
            mode |= ROOM_MODE_BLIND;
        }else{
            mode &= ~ROOM_MODE_BLIND;
        }
    }

    public boolean isBlindMode() {
        return (mode & ROOM_MODE_BLIND) > 0;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "房间插件类型：0x%X", mode);
    }
}
