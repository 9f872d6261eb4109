// Stand-in for RongCloud IMKit's RongIM entry point: init/connect/disconnect over the in-memory
// RongIMClient replacement, the app's user-info provider (kept by RongUserInfoManager), the
// receive listener, unread counts with IUnReadMessageObserver, and the conversation screens
// (opened as rong://<package>/conversationlist and rong://<package>/conversation/<type>
// ACTION_VIEW intents inside the app; the app's manifest maps the list to its own activity, and
// when it maps none to a chat, the stand-in io.rong.imkit.activity.ConversationActivity starts).
package io.rong.imkit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imkit.activity.ConversationActivity;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        /** Info for userId, or null (the app may answer later through refreshUserInfoCache). */
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM INSTANCE = new RongIM();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** observer -> types it counts; re-adding an observer replaces its entry. */
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new LinkedHashMap<>();
    private final Map<IUnReadMessageObserver, Integer> lastCounts = new LinkedHashMap<>();

    private RongIM() {
        RongIMClient.getInstance().addChangeListener(new Runnable() {
            @Override
            public void run() {
                dispatchUnreadCounts(false);
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        RongIMClient.getInstance().init(context, appKey);
    }

    /** Connects with the token; timeLimit (seconds) is not needed in-process. */
    public static void connect(String token, int timeLimit, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.getInstance().setOnReceiveMessageListener(listener);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            observers.put(observer, types == null ? new Conversation.ConversationType[0] : types.clone());
            lastCounts.remove(observer);
        }
        // The new observer hears the current count.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchUnreadCounts(false);
            }
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
            lastCounts.remove(observer);
        }
    }

    /** Tells each observer its count when it differs from what it last heard. Main thread. */
    private void dispatchUnreadCounts(boolean force) {
        Map<IUnReadMessageObserver, Conversation.ConversationType[]> copy;
        synchronized (observers) {
            copy = new LinkedHashMap<>(observers);
        }
        RongIMClient client = RongIMClient.getInstance();
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : copy.entrySet()) {
            int count = client.getUnreadCount(e.getValue());
            Integer last;
            synchronized (observers) {
                if (!observers.containsKey(e.getKey())) {
                    continue;
                }
                last = lastCounts.get(e.getKey());
                lastCounts.put(e.getKey(), count);
            }
            if (force || last == null || last != count) {
                e.getKey().onCountChanged(count);
            }
        }
    }

    /** Unread messages of the connected user over all conversations; NOT_CONNECTED when offline. */
    public void getTotalUnreadCount(final RongIMClient.ResultCallback<Integer> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                RongIMClient client = RongIMClient.getInstance();
                if (client.getCurrentUserId() == null) {
                    callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(client.getUnreadCount());
                }
            }
        });
    }

    /** Opens the chat with targetId (title shown until the user info is known). */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
                                  String title, Bundle extras) {
        if (context == null || type == null || targetId == null) {
            return;
        }
        Uri.Builder b = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            b.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, b.build());
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent, ConversationActivity.class);
    }

    /** Opens the conversation list; keys are ConversationType names, values whether that type is aggregated. */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        if (context == null) {
            return;
        }
        Uri.Builder b = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist");
        if (supportedConversation != null) {
            for (Map.Entry<String, Boolean> e : supportedConversation.entrySet()) {
                b.appendQueryParameter(e.getKey(), String.valueOf(Boolean.TRUE.equals(e.getValue())));
            }
        }
        start(context, new Intent(Intent.ACTION_VIEW, b.build()), null);
    }

    private static void start(Context context, Intent intent, Class<? extends Activity> fallback) {
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null && fallback != null) {
            intent.setPackage(null);
            intent.setComponent(new ComponentName(context, fallback));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
