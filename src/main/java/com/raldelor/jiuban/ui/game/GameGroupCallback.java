/*
 * Groups the listener interfaces for game-group work: creating, quick-joining and paging groups,
 * loading game info, and binding or updating game accounts. Each one pairs success with failure,
 * and only the create and quick-join failures carry a message string.
 */
package com.raldelor.jiuban.ui.game;

import android.view.View;

import java.util.List;

public interface GameGroupCallback {

    public interface OnCreateGameGroupResult {
        void onCreateGameGroupSuccess();

        void onCreateGameGroupFailed(String msg);
    }

    public interface BindWZResult {
        void onBindWZSuccess();

        void onBinddWZFailed();
    }

    public interface GameBindInfoResult {
        void onGameBindInfoSuccess();

        void onGameBindInfoFailed();
    }

    public interface BindBobResult {
        void onBindBobSuccess();

        void onBindBobFailed();
    }

    public interface UpdateBobResult {
        void onUpdateBobSuccess();

        void onUpdateBobFailed();
    }

    public interface OnQuickJoinGameGroup {
        /**
         * Success reports the id of the group that was joined, so the caller can act on that
         * group.
         */
        void onQuickJoinGameGroupSuccess(long groupId);

        void onQuickJoinGameGroupFailed(String msg);

    }

    /**
     * Paging listener: first-page and next-page results arrive separately, each with a hasmore
     * flag, plus a click hook for a listed group.
     */
    public interface GameGroupResult {
        void onGameGroupFirstSuccess(List<GameGroupInfo.GroupEntity> games, boolean hasmore);

        void onGameGroupFirstFailed();

        void onGameGroupMoreSuccess(List<GameGroupInfo.GroupEntity> games, boolean hasmore);

        void onGameGroupMoreFailed();

        void onGameGroupItemClick(View view, GameGroupInfo.GroupEntity data);
    }

    /**
     * Delivers the list of games on success; failure carries no detail.
     */
    public interface GameInfoResult {
        void onGameInfoSuccess(List<GameGroupInfo.Game> games);

        void onGameInfoFailed();
    }
}
