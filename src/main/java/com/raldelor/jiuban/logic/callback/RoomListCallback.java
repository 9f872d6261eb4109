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
     * a message and the room type.
     */
    public interface LoadRoomList {
        /**
         * The room type and category of the request arrive alongside the result, both 0 for the
         * location-sorted list.
         */
        public void onLoadFirstFinished(RoomListResult result, int type, int category, boolean hasMore);

        public void onLoadFirstError(String msg, int type);

        public void onLoadMoreFinished(RoomListResult result, int type, int category, boolean hasMore);

        public void onLoadMoreError(String msg, int type);
    }

    /**
     * Takes only the room type, for callers that just need to know that loading ended.
     */
    public interface LoadRoomListComplete {
        public void LoadRoomListComplete(int roomType);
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
