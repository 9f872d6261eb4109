package com.lantevik.base.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.plugin.Constants;

/**
 * Launches Honor of Kings once the assistant is set up, and records that the assistant started
 * it (GameAssistantService reads that when usage access is missing).
 */
public class GameManager {

    private static final String TAG = "GameManager";

    /**
     * Starts the game from its launcher entry. Nothing starts when the game is not installed.
     */
    public static void startSGame(Context context) {
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(Constants.SGAME.SGAME_APP_PKG_NAME);
            if (intent == null) {
                Logger.error(TAG, "startSGame: " + Constants.SGAME.SGAME_APP_PKG_NAME + " not installed");
                return;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            markStarted(context);
        } catch (Exception e) {
            Logger.error(TAG, "startSGame failed: %s", e);
        }
    }

    /**
     * Starts the game into the team given by a shared team link: the game's main activity with
     * the team code as "gamedata", as the game expects it from a QQ browser link.
     */
    public static void startSGame(Context context, String team) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle extras = new Bundle();
            extras.putString("gamedata", team);
            extras.putString("preAct", "QQBrowserActivity");
            extras.putString("platform", "qq_m");
            extras.putLong("preAct_time", System.currentTimeMillis());
            intent.putExtras(extras);
            intent.setComponent(new ComponentName(Constants.SGAME.SGAME_APP_PKG_NAME,
                    Constants.SGAME.WZ_GAME_COMPONENT));
            context.startActivity(intent);
            markStarted(context);
        } catch (Exception e) {
            // Thrown when the game (or its activity) is not installed.
            Logger.error(TAG, "startSGame with team failed: %s", e);
        }
    }

    private static void markStarted(Context context) {
        PreferencesUtils.putBoolean(context, Constants.SGAME.IS_LAUNCHER_SGAME_FROM_SELF, true);
        PreferencesUtils.putString(context, Constants.PREFERENCE.START_GAME_PKG_NAME,
                Constants.SGAME.SGAME_APP_PKG_NAME);
    }
}
