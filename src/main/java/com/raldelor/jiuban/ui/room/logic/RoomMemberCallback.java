package com.raldelor.jiuban.ui.room.logic;

import android.view.View;

import com.raldelor.jiuban.api.bean.RoomMemberList;
import com.raldelor.jiuban.api.bean.RoomRankResult;
import com.raldelor.jiuban.api.bean.UserInfo;

/**
 * 房间成员相关的会执行的回调接口
 */
public interface RoomMemberCallback {

    interface RoomMemberResult {
        /**
         * hasHonorUser and isRefresh travel with the list. The fail call keeps isRefresh so the
         * receiver knows which kind of load failed.
         */
        void onRoomMemberListInfo(RoomMemberList roomMemberList,boolean hasHonorUser,boolean isRefresh);
        void onRoomMemberListFail(boolean isRefresh);
    }

    interface RoomManagerResult {
        void onRoomManagerInfoSuccess(RoomMemberList roomMemberList,boolean hasHonorUser,boolean isRefresh);
        void onRoomManagerInfoFail(boolean isRefresh);
    }

    interface RoomRankInfoResult{
        void onRoomRankInfoSuccess(RoomRankResult roomRankResult);
        void onRoomRankInfoFailed();
    }

    interface RoomRankItemClick{
        void onRoomRankItemClick(View view, UserInfo userInfo);
    }

    interface SetMemberLevelResult{
        /**
         * Success echoes the room id, user id, list position and level; failure carries only an
         * error code.
         */
        void onSetMemberLevelSuccess(long rid,long uid,int position,int level);
        void onSetMemberLevelFail(int errorCode);
    }

    interface DelRoomMemberLevelResult{
        void onDelMemberLevelSuccess(long rid,long uid,int position,int level);
        void onDelMemberLevelFail(int errorCode);
    }

}
