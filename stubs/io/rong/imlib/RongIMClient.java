// Stand-in for RongCloud IMLib's RongIMClient: a working in-process IM service. Tokens are
// registered by the backend replacement (registerToken) and map to user ids; connect answers
// through ConnectCallback on the main thread. Private conversations, text messages and unread
// counts of every user live in memory in this class (the "server" side); messages addressed to
// the connected user fire the OnReceiveMessageListener and the change listeners RongIM uses for
// unread observers and the conversation screens. Nothing is sent over the network.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ConnectionErrorCode {
        NOT_INITIALIZED,
        TOKEN_INCORRECT,
        CONNECTION_EXIST
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS,
        DATABASE_OPEN_ERROR
    }

    public enum ErrorCode {
        NOT_CONNECTED,
        PARAMETER_ERROR
    }

    public static abstract class ConnectCallback {
        /** Connected; the argument is the user id the token belongs to. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode code);

        /** Called before onSuccess once the (in-memory) local store is ready. */
        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** @param left messages still queued after this one (always 0 here). */
        boolean onReceived(Message message, int left);
    }

    // ---- server-side state, shared by every client in the process ----
    private static final Object LOCK = new Object();
    private static final Map<String, String> TOKENS = new HashMap<>();
    /** owner user id -> conversation key -> conversation */
    private static final Map<String, Map<String, Conversation>> CONVERSATIONS = new HashMap<>();
    /** owner user id -> conversation key -> messages in time order */
    private static final Map<String, Map<String, List<Message>>> MESSAGES = new HashMap<>();
    private static int nextMessageId = 1;

    private static RongIMClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String appKey;
    private volatile String currentUserId;
    private volatile OnReceiveMessageListener receiveListener;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new RongIMClient();
            }
            return instance;
        }
    }

    /** Backend-replacement hook: the login server issued token for userId. */
    public static void registerToken(String token, String userId) {
        synchronized (LOCK) {
            TOKENS.put(token, userId);
        }
    }

    /**
     * Backend-replacement / test hook, and the path a send takes: stores a private text message
     * from senderId to receiverId in both users' conversations. The receiver's conversation gets
     * one more unread message. Listeners of a connected sender or receiver are told on the main
     * thread.
     */
    public static Message deliverPrivateMessage(String senderId, String receiverId, String text) {
        Message message;
        synchronized (LOCK) {
            message = new Message(nextMessageId++, Conversation.ConversationType.PRIVATE, senderId, receiverId,
                    text, System.currentTimeMillis());
            store(receiverId, senderId, message, true);
            if (!receiverId.equals(senderId)) {
                store(senderId, receiverId, message, false);
            }
        }
        RongIMClient client = getInstance();
        String me = client.currentUserId;
        if (me != null && me.equals(receiverId) && !me.equals(senderId)) {
            client.fireReceived(message);
        }
        if (me != null && (me.equals(receiverId) || me.equals(senderId))) {
            client.fireChanged();
        }
        return message;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private static void store(String owner, String targetId, Message message, boolean unread) {
        String k = key(message.getConversationType(), targetId);
        Map<String, Conversation> convs = CONVERSATIONS.get(owner);
        if (convs == null) {
            convs = new LinkedHashMap<>();
            CONVERSATIONS.put(owner, convs);
        }
        Conversation conv = convs.get(k);
        if (conv == null) {
            conv = new Conversation(message.getConversationType(), targetId);
            convs.put(k, conv);
        }
        conv.setLatestMessage(message);
        if (unread) {
            conv.setUnreadMessageCount(conv.getUnreadMessageCount() + 1);
        }
        Map<String, List<Message>> msgs = MESSAGES.get(owner);
        if (msgs == null) {
            msgs = new HashMap<>();
            MESSAGES.put(owner, msgs);
        }
        List<Message> list = msgs.get(k);
        if (list == null) {
            list = new ArrayList<>();
            msgs.put(k, list);
        }
        list.add(message);
    }

    // ---- client side ----

    public void init(Context context, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Resolves the token to a user id and reports on the main thread. */
    public void connect(final String token, final ConnectCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    if (callback != null) callback.onError(ConnectionErrorCode.NOT_INITIALIZED);
                    return;
                }
                String userId;
                synchronized (LOCK) {
                    userId = token == null ? null : TOKENS.get(token);
                }
                if (userId == null) {
                    if (callback != null) callback.onError(ConnectionErrorCode.TOKEN_INCORRECT);
                    return;
                }
                currentUserId = userId;
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(userId);
                }
                fireChanged();
            }
        });
    }

    public void disconnect() {
        if (currentUserId != null) {
            currentUserId = null;
            fireChanged();
        }
    }

    /** The connected user's id, or null. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        this.receiveListener = listener;
    }

    /** Runs on the main thread after every change of the connected user's conversations. */
    public void addChangeListener(Runnable listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** Sum of unread messages of the connected user in conversations of the given types (all if none given). */
    public int getUnreadCount(Conversation.ConversationType... types) {
        int total = 0;
        for (Conversation c : getConversationList(types)) {
            total += c.getUnreadMessageCount();
        }
        return total;
    }

    /** Copies of the connected user's conversations of the given types (all if none), newest first. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        String me = currentUserId;
        if (me == null) {
            return result;
        }
        synchronized (LOCK) {
            Map<String, Conversation> convs = CONVERSATIONS.get(me);
            if (convs != null) {
                for (Conversation c : convs.values()) {
                    if (matches(c.getConversationType(), types)) {
                        result.add(c.copy());
                    }
                }
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return result;
    }

    private static boolean matches(Conversation.ConversationType type, Conversation.ConversationType[] types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (Conversation.ConversationType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /** The connected user's messages in one conversation, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        String me = currentUserId;
        if (me == null) {
            return new ArrayList<>();
        }
        synchronized (LOCK) {
            Map<String, List<Message>> msgs = MESSAGES.get(me);
            List<Message> list = msgs == null ? null : msgs.get(key(type, targetId));
            return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
        }
    }

    /** Sends a private text from the connected user; null when not connected or text empty. */
    public Message sendTextMessage(Conversation.ConversationType type, String targetId, String text) {
        String me = currentUserId;
        if (me == null || type != Conversation.ConversationType.PRIVATE || targetId == null
                || text == null || text.length() == 0) {
            return null;
        }
        return deliverPrivateMessage(me, targetId, text);
    }

    /** Marks one conversation of the connected user read; listeners hear of it only if it had unread messages. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        String me = currentUserId;
        if (me == null) {
            return;
        }
        boolean changed = false;
        synchronized (LOCK) {
            Map<String, Conversation> convs = CONVERSATIONS.get(me);
            Conversation c = convs == null ? null : convs.get(key(type, targetId));
            if (c != null && c.getUnreadMessageCount() > 0) {
                c.setUnreadMessageCount(0);
                changed = true;
            }
        }
        if (changed) {
            fireChanged();
        }
    }

    private void fireReceived(final Message message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener l = receiveListener;
                if (l != null && message.getReceiverUserId().equals(currentUserId)) {
                    l.onReceived(message, 0);
                }
            }
        });
    }

    private void fireChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : changeListeners) {
                    r.run();
                }
            }
        });
    }
}
