package com.lantevik;

import android.content.Context;

/**
 * Holds the contexts the game assistant works with. The assistant once ran as a plugin with its
 * own context next to the host app's; inside this single app both are the application context,
 * stored by {@link #init(Context)} (called from the Application's onCreate in every process).
 */
public class SGameApp {

    private static Context sAppContext;

    public static void init(Context context) {
        // Keeps the application context, never an Activity that could leak.
        sAppContext = context == null ? null : (context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    /**
     * Context of the assistant itself (its assets, such as the skin theme table).
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Context of the app hosting the assistant (windows, preferences, system services, assets).
     */
    public static Context getHostContext() {
        return sAppContext;
    }
}
