/*
 * Groups three listener interfaces: installInfo reports version-check outcomes, ready signals the
 * game space can be used, and startGame signals a game start.
 */
package com.raldelor.jiuban.logic.gamespace;

public class GameSpaceCallback {
    public static interface installInfo{
        void onPSHasNewVersion(String dl, boolean installNow);
        void onPSIsNewVersion(String dl, boolean showToast);
        void onInstallInfoFailed(String dl, boolean showToast);
    }

    public static interface ready{
        void onGameSpaceReady();
    }

    public static interface startGame{
        void onStartGame();
    }

}
