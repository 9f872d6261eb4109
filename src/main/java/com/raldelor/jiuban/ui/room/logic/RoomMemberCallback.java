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
         * isRefresh and hasMore travel with the list. The fail call keeps isRefresh so the
         * receiver knows which kind of load failed.
         */
        void onRoomMemberListInfo(RoomMemberList roomMemberList,boolean isRefresh,boolean hasMore);
        void onRoomMemberListFail(boolean isRefresh);
    }

    interface RoomManagerResult {
        void onRoomManagerInfoSuccess(RoomMemberList roomMemberList,boolean isRefresh,boolean hasMore);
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
         * Success echoes the room id, user id, level and member type; failure carries only the
         * member type.
         */
        void onSetMemberLevelSuccess(long rid,long uid,int level,int memberType);
        void onSetMemberLevelFail(int memberType);
    }

    interface DelRoomMemberLevelResult{
        void onDelMemberLevelSuccess(long rid,long uid,int level,int memberType);
        void onDelMemberLevelFail(int memberType);
    }

}
