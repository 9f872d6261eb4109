// Stand-in for part of the Alibaba OpenIM SDK: entry point. init remembers the application and app key;
// getIMKitInstance hands out one YWIMKit per user and app key, all working on the
// process-wide IMStore.
package com.alibaba.mobileim;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static final String TAG = "YWAPI";
    private static volatile Application sApplication;
    private static volatile String sAppKey;
    private static volatile boolean sLogEnabled = true;
    private static final Map<String, YWIMKit> sKits = new HashMap<String, YWIMKit>();

    public static void init(Application application, String appKey) {
        sApplication = application;
        sAppKey = appKey;
        IMStore.getInstance().setDefaultAppKey(appKey);
        log("init appKey=" + appKey);
        YWSmilyMgr.initDefaultSmily();
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    /** The kit of this user (null for an empty user id); the same object on every call. */
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String key = (appKey == null ? "" : appKey) + "/" + userId;
        synchronized (sKits) {
            YWIMKit kit = sKits.get(key);
            if (kit == null) {
                kit = new YWIMKit(userId, appKey != null ? appKey : sAppKey);
                sKits.put(key, kit);
            }
            return kit;
        }
    }

    static void clearKits() {
        synchronized (sKits) {
            sKits.clear();
        }
    }

    public static void enableSDKLogOutput(boolean enable) {
        sLogEnabled = enable;
    }

    static void log(String msg) {
        if (sLogEnabled) {
            Log.i(TAG, msg);
        }
    }

    /** Called by the store (main looper) for a message that raised someone's unread count. */
    static void dispatchIncoming(String ownerId, YWConversation conversation, YWMessage message) {
        YWIMKit target = null;
        synchronized (sKits) {
            for (YWIMKit kit : sKits.values()) {
                if (kit.getIMCore().getLoginUserId().equals(ownerId)) {
                    target = kit;
                    break;
                }
            }
        }
        if (target != null && TextUtils.equals(IMStore.getInstance().getCurrentUserId(), ownerId)) {
            target.showNotification(conversation, message);
        }
    }
}
