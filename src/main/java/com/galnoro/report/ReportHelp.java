package com.galnoro.report;

import android.content.Context;

import com.galnoro.common.commonUtils.log.Logger;

import java.util.Map;

/**
 * Analytics events. No analytics service is configured for this build, so each event is written to
 * the log.
 */
public class ReportHelp {
    private static final String TAG = "ReportHelp";
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void onEvent(Context context, String eventId) {
        Logger.info(TAG, "event %s", eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Logger.info(TAG, "event %s %s", eventId, params);
    }
}
