/*
 * Holds the state of the current room: its mode, room and media ids, whether the user is inside,
 * the user's own level, room info, seats and admins. init resets every field to its default. The
 * has* checks delegate to the mode object. The fields are package-private, so classes in this
 * package may read and write them directly, bypassing the accessors.
 */
package com.raldelor.jiuban.ui.room.logic.core;

import com.raldelor.jiuban.ui.room.data.RoomAdminInfo;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.data.RoomMode;
import com.raldelor.jiuban.ui.room.data.SeatStatus;

import java.util.ArrayList;
import java.util.List;

public class RoomData {

    RoomMode mMode = new RoomMode();
    long mRoomId = 0;
    int mMediaRoomId = 0;
    boolean mIsInRoom = false;
    int mSelfUserLevel = 0; // 用户等级

    RoomInfo mRoomInfo = null;
    List<SeatStatus> mSeatStatusList = new ArrayList<>();
    List<RoomAdminInfo> mRoomAdimInfos = new ArrayList<>();

    /**
     * The lists are cleared in place rather than replaced, so a list obtained earlier from a
     * getter becomes empty too. mRoomInfo goes back to null, so getmRoomInfo returns null until
     * setmRoomInfo is called again.
     */
    public void init(){
        mMode.init();

        mRoomId = 0;
        mMediaRoomId = 0;
        mIsInRoom = false;
        mSelfUserLevel = 0;

        mRoomInfo = null;
        mSeatStatusList.clear();
        mRoomAdimInfos.clear();
    }

    public boolean hasPoker(){
        return mMode.isPokerMode();
    }

    public boolean hasSlot(){
        return mMode.isSlotMode();
    }

    public boolean hasBlindDate(){
        return mMode.isBlindMode();
    }

    public RoomInfo getmRoomInfo() {
        return mRoomInfo;
    }

    public void setmRoomInfo(RoomInfo mRoomInfo) {
        this.mRoomInfo = mRoomInfo;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the room state.
     */
    public List<SeatStatus> getmSeatStatusList() {
        return mSeatStatusList;
    }

    /**
     * Replaces the reference; a later init clears the list that was set here.
     */
    public void setmSeatStatusList(List<SeatStatus> mSeatStatusList) {
        this.mSeatStatusList = mSeatStatusList;
    }

    public List<RoomAdminInfo> getmRoomAdimInfos() {
        return mRoomAdimInfos;
    }

    public void setmRoomAdimInfos(List<RoomAdminInfo> mRoomAdimInfos) {
        this.mRoomAdimInfos = mRoomAdimInfos;
    }

    public int getmSelfUserLevel() {
        return mSelfUserLevel;
    }

    public void setmSelfUserLevel(int mSelfUserLevel) {
        this.mSelfUserLevel = mSelfUserLevel;
    }
}
