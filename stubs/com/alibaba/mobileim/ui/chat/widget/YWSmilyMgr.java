// Stand-in for part of the Alibaba OpenIM SDK: smiley manager. The default smiley set counts as ready once
// YWAPI.init has run; a registered SmilyInitNotify is then told once (main looper).
package com.alibaba.mobileim.ui.chat.widget;

import android.os.Handler;
import android.os.Looper;

public class YWSmilyMgr {

    public interface SmilyInitNotify {
        void onDefaultSmilyInitOk();
    }

    private static SmilyInitNotify sNotify;
    private static boolean sInitialised;

    public static synchronized void setSmilyInitNotify(SmilyInitNotify notify) {
        sNotify = notify;
        if (notify != null && sInitialised) {
            postNotify();
        }
    }

    /** Called by YWAPI.init. */
    public static synchronized void initDefaultSmily() {
        sInitialised = true;
        if (sNotify != null) {
            postNotify();
        }
    }

    public static synchronized boolean isDefaultSmilyReady() {
        return sInitialised;
    }

    private static void postNotify() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SmilyInitNotify n;
                synchronized (YWSmilyMgr.class) {
                    n = sNotify;
                }
                if (n != null) {
                    n.onDefaultSmilyInitOk();
                }
            }
        });
    }
}
