/*
 * Wraps the FeedbackAPI SDK. init configures it with an app key and secret read from manifest
 * meta-data, plus UI options. The other methods push user and device context into the SDK or ask
 * it for the count of unread replies. That count arrives asynchronously and is forwarded to
 * whatever observer NotificationCenter holds for the nested FeedBack interface, so listeners
 * register there rather than passing a callback.
 */
package com.raldelor.jiuban.feedback;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackHelper {

    public static void init(Application application) {
        String appKey = ToolUtil.getMetaData("com.alibaba.app.appkey");
        String appSecret = ToolUtil.getMetaData("com.alibaba.app.appsecret");
        FeedbackAPI.init(application, appKey, appSecret);
        FeedbackAPI.setTranslucent(true);
        FeedbackAPI.setBackIcon(R.drawable.ic_ab_back);
    }


    /**
     * The request returns at once; the result or error code is relayed later from the SDK callback
     * to the FeedBack observer.
     */
    public static void queryFeedbackUnreadCount() {
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int unreadCount) {
                NotificationCenter.INSTANCE.getObserver(FeedBack.class).onSuccess(unreadCount);
            }

            @Override
            public void onError(int code, String msg) {
                NotificationCenter.INSTANCE.getObserver(FeedBack.class).onError(code, msg);
            }
        });
    }

    public static void setUserContactInfo(int userId) {
        // The numeric id is sent as its decimal string, so 42 becomes "42".
        FeedbackAPI.setDefaultUserContactInfo(String.valueOf(userId));
    }


    public static void setAppExtInfo() {
        JSONObject ext = new JSONObject();
        try {
            // Each flag reads false when the preference was never stored. The JSON is still handed
            // to the SDK if a put throws, carrying only the keys added before the failure.
            boolean lastAlertWindow = PreferencesUtils.getBoolean(CRApplication.getAppContext(), "last_alert_window", false);
            boolean lastUsageStats = PreferencesUtils.getBoolean(CRApplication.getAppContext(), "last_usagestats", false);
            boolean lastScreenShot = PreferencesUtils.getBoolean(CRApplication.getAppContext(), "last_screenshot", false);
            ext.put("last_alert_window", lastAlertWindow);
            ext.put("last_usagestats", lastUsageStats);
            ext.put("last_screenshot", lastScreenShot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(ext);

    }

    /**
     * Implemented by listeners registered in NotificationCenter; queryFeedbackUnreadCount calls
     * onSuccess or onError to match the SDK callback it receives.
     */
    public interface FeedBack {
        void onSuccess(int unreadCount);

        void onError(int code, String msg);
    }
}
