// Stand-in for the Alibaba feedback SDK's entry point. No feedback service is reached here: the
// settings and the contact/ext info set on it are kept, the unread count is 0 (reported on the
// main looper; an error before init), and openFeedbackActivity only logs what it would open with.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";

    private static Application sApplication;
    private static String sAppKey;
    private static boolean sTranslucent = false;
    private static int sBackIcon = 0;
    private static String sContactInfo;
    private static JSONObject sAppExtInfo;

    public static void init(Application application, String appKey, String appSecret) {
        sApplication = application;
        sAppKey = appKey;
    }

    public static void setTranslucent(boolean translucent) {
        sTranslucent = translucent;
    }

    public static void setBackIcon(int resId) {
        sBackIcon = resId;
    }

    public static void getFeedbackUnreadCount(final IUnreadCountCallback callback) {
        if (callback == null) {
            return;
        }
        final boolean ready = sApplication != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    callback.onSuccess(0);
                } else {
                    callback.onError(-1, "FeedbackAPI is not initialised");
                }
            }
        });
    }

    public static void setDefaultUserContactInfo(String contactInfo) {
        sContactInfo = contactInfo;
    }

    public static String getDefaultUserContactInfo() {
        return sContactInfo;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        sAppExtInfo = extInfo;
    }

    public static JSONObject getAppExtInfo() {
        return sAppExtInfo;
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "openFeedbackActivity: no feedback screen on this device (app key " + sAppKey
                + ", contact " + sContactInfo + ", ext " + sAppExtInfo + ", translucent "
                + sTranslucent + ", back icon " + sBackIcon + ")");
    }
}
