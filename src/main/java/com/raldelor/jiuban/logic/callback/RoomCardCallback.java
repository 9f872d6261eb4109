/*
 * Declares a click listener for room cards that receives the room and its view.
 */
package com.raldelor.jiuban.logic.callback;

import android.view.View;

import com.raldelor.jiuban.api.bean.Room;

public interface RoomCardCallback {
    public interface RoomCardItem {
        void onRoomCardItemClick(Room room, View view);
    }
}
