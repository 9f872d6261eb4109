/*
 * Static pass-throughs that hand a Notification and its context to NotificationHelper and return
 * whatever notification the helper produces. The class has no fields or instances, so each call is
 * independent and thread state lives only in the helper.
 */
package com.zenralix.md.client;

import android.app.Notification;
import android.content.Context;

import com.zenralix.doubleagent.client.NotificationHelper;

public class LocalNotificationService {
    /**
     * Forwards to the helper's noDisturbNotification; callers must use this method's own spelling.
     */
    public static Notification noDistrubNotification(Notification notification) {
        return NotificationHelper.noDisturbNotification(notification);
    }

    public static Notification fixPluginNotification(Context pluginContext, String tag, Notification notification, int notificationId) {
        return NotificationHelper.fixPluginNotification(pluginContext, tag, notification, notificationId);
    }

    public static Notification rebuildNotification(Context context, String tag, Notification notification, boolean showSmallIcon) {
        return NotificationHelper.rebuildNotification(context, tag, notification, showSmallIcon);
    }

    /**
     * Passes all six arguments through in the same order, so the app id and package name reach the
     * helper exactly as supplied.
     */
    public static Notification fixNotification(Context context, String tag, int appId, String packageName, Notification notification, boolean loadIcon) {
        return NotificationHelper.fixNotification(context, tag, appId, packageName, notification, loadIcon);
    }
}
