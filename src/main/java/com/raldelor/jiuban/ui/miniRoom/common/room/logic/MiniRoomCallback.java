/*
 * Declares two click listeners that report a tapped game-group entry together with the view that
 * was clicked.
 */
package com.raldelor.jiuban.ui.miniRoom.common.room.logic;

import android.view.View;

import com.raldelor.jiuban.ui.game.GameGroupInfo;

public interface MiniRoomCallback {

    interface GameGroup {
        void onGroupItemClick(View v, GameGroupInfo.GroupEntity item);
    }

    interface FollowList {
        void onFollowItemClick(View v, GameGroupInfo.GroupEntity item);
    }
}
