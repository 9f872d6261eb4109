// Stand-in for part of the Alibaba OpenIM SDK: the kit of one user: its core, services, the kit screens
// (conversation list fragment, chat activity intents) and new-message notifications.
package com.alibaba.mobileim;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactServiceImpl;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationServiceImpl;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.alibaba.mobileim.kit.conversation.ConversationListFragment;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeServiceImpl;
import com.alibaba.mobileim.utility.IMSmilyCache;

public class YWIMKit {
    private static final String CHANNEL_ID = "openim_message";

    private final String userId;
    private final String appKey;
    private final YWIMCore core;
    private final YWContactServiceImpl contactService;
    private final YWConversationServiceImpl conversationService;
    private final YWTribeServiceImpl tribeService;
    private final IYWLoginService loginService;
    private volatile boolean enableNotification;

    YWIMKit(final String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        this.core = new YWIMCore(userId, appKey);
        this.contactService = new YWContactServiceImpl(userId, appKey);
        this.conversationService = new YWConversationServiceImpl(userId);
        this.tribeService = new YWTribeServiceImpl(userId);
        this.loginService = new IYWLoginService() {
            @Override
            public void login(YWLoginParam param, IWxCallback callback) {
                if (param == null || !TextUtils.equals(param.getUserId(), YWIMKit.this.userId)) {
                    IMStore.Result.fail(IMStore.ERR_PARAM, "login parameter does not match this kit").deliverTo(callback);
                    return;
                }
                IMStore.Result r = IMStore.getInstance().login(param.getUserId(), param.getPassword());
                YWAPI.log("login " + param.getUserId() + " -> " + r.code);
                r.deliverTo(callback);
            }

            @Override
            public void logout(IWxCallback callback) {
                core.logout(callback);
            }
        };
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    public boolean isEnableNotification() {
        return enableNotification;
    }

    public IYWCrossContactProfileCallback getCrossProfileCallback() {
        return contactService.getCrossContactProfileCallback();
    }

    public IYWContactProfileCallback getProfileCallback() {
        return contactService.getContactProfileCallback();
    }

    /** A new conversation list screen of this user. */
    public Fragment getConversationFragment() {
        return ConversationListFragment.newInstance(userId, appKey);
    }

    /** Opens the one-to-one chat with peerUserId. */
    public Intent getChattingActivityIntent(String peerUserId, String peerAppKey) {
        Intent intent = newChatIntent();
        intent.putExtra(ChattingActivity.EXTRA_TARGET_USER_ID, peerUserId);
        intent.putExtra(ChattingActivity.EXTRA_TARGET_APP_KEY, peerAppKey != null ? peerAppKey : appKey);
        return intent;
    }

    /** Opens the chat of a tribe. */
    public Intent getTribeChattingActivityIntent(long tribeId) {
        Intent intent = newChatIntent();
        intent.putExtra(ChattingActivity.EXTRA_TRIBE_ID, tribeId);
        return intent;
    }

    private Intent newChatIntent() {
        Application app = YWAPI.getApplication();
        Intent intent = new Intent();
        if (app != null) {
            intent.setClass(app, ChattingActivity.class);
        }
        intent.putExtra(ChattingActivity.EXTRA_OWNER_USER_ID, userId);
        intent.putExtra(ChattingActivity.EXTRA_OWNER_APP_KEY, appKey);
        return intent;
    }

    private Intent chatIntentFor(YWConversation conversation) {
        if (conversation == null) {
            return null;
        }
        if (conversation.getConversationType() == YWConversationType.P2P) {
            IYWContact c = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            return c == null ? null : getChattingActivityIntent(c.getUserId(), c.getAppKey());
        }
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            return getTribeChattingActivityIntent(
                    ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId());
        }
        return null;
    }

    /** Posts a status-bar notification for a new message when notifications are enabled. */
    void showNotification(YWConversation conversation, YWMessage message) {
        Application app = YWAPI.getApplication();
        if (!enableNotification || app == null || message == null) {
            return;
        }
        IMNotification advice = AdviceBinder.createAdvice(PointCutEnum.NOTIFICATION_POINTCUT, new Pointcut(),
                IMNotification.class, null);
        if (advice == null) {
            advice = new IMNotification(null);
        }
        if (advice.needQuiet(conversation, message)) {
            return;
        }
        int unread = conversation == null ? 1 : conversation.getUnreadCount();
        Intent intent = advice.getCustomNotificationIntent(conversation, message, unread);
        if (intent == null) {
            intent = chatIntentFor(conversation);
        }
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        String title = advice.getAppName();
        if (TextUtils.isEmpty(title)) {
            title = String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
        }
        CharSequence text = advice.getNotificationTips(conversation, message, unread, IMSmilyCache.getInstance());
        if (TextUtils.isEmpty(text)) {
            IYWContact author = contactService.getContactProfileInfo(message.getAuthorUserId(), appKey);
            text = (author != null ? author.getShowName() : message.getAuthorUserId()) + ": " + message.getContent();
        }
        String ticker = advice.getTicker(conversation, message, unread);
        int icon = advice.getNotificationIconResID();
        if (icon == 0) {
            icon = android.R.drawable.stat_notify_chat;
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(app, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(app);
        }
        int defaults = 0;
        if (advice.needSound(conversation, message) && advice.getNotificationSoundResId() == 0) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (advice.needVibrator(conversation, message)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
                .setDefaults(defaults).setWhen(message.getTimeInMillisecond());
        if (ticker != null) {
            builder.setTicker(ticker);
        }
        if (advice.needSound(conversation, message) && advice.getNotificationSoundResId() != 0) {
            builder.setSound(android.net.Uri.parse("android.resource://" + app.getPackageName() + "/"
                    + advice.getNotificationSoundResId()));
        }
        if (intent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(app, 0, intent, flags));
        }
        String id = conversation == null ? "" : conversation.getConversationId();
        nm.notify(CHANNEL_ID, id.hashCode(), builder.build());
    }
}
