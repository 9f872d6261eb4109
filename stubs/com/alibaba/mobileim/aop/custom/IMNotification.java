// Stand-in for part of the Alibaba OpenIM SDK: customisation of the new-message notification.
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

public class IMNotification extends BaseAdvice {

    public IMNotification(Pointcut pointcut) {
        super(pointcut);
    }

    /** True suppresses the notification. */
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    /** Notification title; null for the application label. */
    public String getAppName() {
        return null;
    }

    /** Notification text; null for "name: content". */
    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int unReadCount,
                                            IMSmilyCache smilyCache) {
        return null;
    }

    public String getTicker(YWConversation conversation, YWMessage message, int unReadCount) {
        return null;
    }

    /** Small icon; 0 for the system chat icon. */
    public int getNotificationIconResID() {
        return 0;
    }

    /** Raw sound resource; 0 for the default sound. */
    public int getNotificationSoundResId() {
        return 0;
    }

    /** Intent opened by a tap; null opens the conversation. */
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int unReadCount) {
        return null;
    }
}
