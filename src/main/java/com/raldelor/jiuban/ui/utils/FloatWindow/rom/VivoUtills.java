package com.raldelor.jiuban.ui.utils.FloatWindow.rom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.galnoro.common.commonUtils.log.Logger;

/**
 * vivo keeps its own floating-window switch per app in the i-Manager (iqoo.secure /
 * permissionmanager) providers, apart from the system overlay permission. The lifecycle
 * callback re-reads that switch whenever one of our screens comes to the front, so a change the
 * user made in i-Manager is seen at once; FloatWindowManager reads the cached answer.
 */
public class VivoUtills {

    private static final String TAG = "VivoUtills";

    /** Not read yet, or no vivo provider answered. */
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_ALLOWED = 0;
    public static final int STATE_DENIED = 1;

    private static final Uri URI_SECURE = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
    private static final Uri URI_PERMISSION = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");

    private static volatile int floatWindowState = STATE_UNKNOWN;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            refreshFloatWindowState(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private VivoUtills() {
    }

    public static Application.ActivityLifecycleCallbacks getCallbask() {
        return CALLBACKS;
    }

    /**
     * The last state read: STATE_ALLOWED, STATE_DENIED or STATE_UNKNOWN.
     */
    public static int getFloatWindowState() {
        return floatWindowState;
    }

    /**
     * Reads the vivo floating-window switch for this app now and caches it.
     */
    public static int refreshFloatWindowState(Context context) {
        int state = queryMode(context, URI_PERMISSION, "currentmode");
        if (state == STATE_UNKNOWN) {
            state = queryMode(context, URI_SECURE, "currentlmode");
        }
        floatWindowState = state;
        return state;
    }

    private static int queryMode(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, "pkgname = ?",
                    new String[]{context.getPackageName()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0) == 0 ? STATE_ALLOWED : STATE_DENIED;
            }
        } catch (Throwable t) {
            Logger.info(TAG, "VivoUtills::queryMode %s not readable: %s", uri, t.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return STATE_UNKNOWN;
    }
}
