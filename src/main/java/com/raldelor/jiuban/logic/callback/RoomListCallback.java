package com.raldelor.jiuban.logic.callback;

import android.view.View;

import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.RoomListInfo;
import com.raldelor.jiuban.api.bean.RoomListResult;

public interface RoomListCallback {

    public interface LoadStarRoom {
        void onLoadStarRoomFailed(String msg);
        void onLoadStarRoomSuccess(RoomListResult roomListResult);
    }
    /**
     * First load and load-more each have their own success and error methods. Every error carries
     * a message and a numeric code.
     */
    public interface LoadRoomList {
        /**
         * The list sizes from before and after the load arrive alongside the result.
         */
        public void onLoadFirstFinished(RoomListResult result, int oldSize, int newSize, boolean status);

        public void onLoadFirstError(String msg, int erroCode);

        public void onLoadMoreFinished(RoomListResult result, int oldSize, int newSize, boolean status);

        public void onLoadMoreError(String msg, int erroCode);
    }

    /**
     * Takes only an error code, for callers that just need to know that loading ended.
     */
    public interface LoadRoomListComplete {
        public void LoadRoomListComplete(int errolCode);
    }

    public interface RoomListItem {

        public void onRoomListItemClick(Room info, View anchor);

        public void onRoomListItemLongClick(Room info, View anchor);
    }

    public interface MainInfo{
        public void onMainInfo(RoomListInfo info);
        public void onMainInfoFailed();
    }

}
