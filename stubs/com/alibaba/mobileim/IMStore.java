// Stand-in for part of the Alibaba OpenIM SDK: the IM "server" of this in-process replacement.
// One process-wide, thread-safe store keeps accounts and sessions, profiles, every user's
// conversations and messages (P2P, tribe, custom and the tribe system conversation), unread
// counts, tribes with their members, roles, nicks and settings, and the listeners of each user.
// The SDK classes (YWIMKit and its services, the kit screens) work on it; a backend replacement
// may call the plain public tribe/profile/account methods to keep its data in step.
// Listener and callback deliveries happen on the main looper.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageLoader;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWSystemConversation;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IMStore {

    /** 8 characters put in front of a user id to make its "long" IM id (Message.getFrom()). */
    public static final String USER_ID_PREFIX = "ywimuser";
    /** Identity (and conversation id) under which the tribe system conversation is listed. */
    public static final String TRIBE_SYSTEM_IDENTITY = "sysTribe";
    public static final String TRIBE_CONVERSATION_PREFIX = "tribe";

    public static final int ROLE_HOST = 1;
    public static final int ROLE_MANAGER = 2;
    public static final int ROLE_MEMBER = 4;

    public static final int SYS_NOTICE = 0;
    public static final int SYS_TRIBE_NOTICE = 1;
    public static final int SYS_INVITE = 2;
    public static final int SYS_APPLY = 3;

    public static final int MSG_REC_BLOCK = 0;
    public static final int MSG_REC_NO_ALERT = 1;
    public static final int MSG_REC_NORMAL = 2;

    public static final int ERR_PARAM = 1;
    public static final int ERR_NOT_LOGGED_IN = 2;
    public static final int ERR_PASSWORD = 3;
    public static final int ERR_NOT_FOUND = 6;
    public static final int ERR_NO_PERMISSION = 7;
    /** The user is not a member of the tribe. */
    public static final int ERR_NOT_MEMBER = 9;
    public static final int ERR_ALREADY_HANDLED = 10;
    public static final int ERR_JOIN_REFUSED = 11;

    private static final int PAGE_SIZE = 20;

    private static final IMStore INSTANCE = new IMStore();

    public static IMStore getInstance() {
        return INSTANCE;
    }

    /** Told (main looper) when anything a screen of this user shows may have changed. */
    public interface ChangeListener {
        void onStoreChanged();
    }

    /** Outcome of one store operation; deliverTo posts it to an IWxCallback on the main looper. */
    public static final class Result {
        public final int code;
        public final String info;
        public final Object[] values;

        private Result(int code, String info, Object[] values) {
            this.code = code;
            this.info = info;
            this.values = values;
        }

        public static Result ok(Object... values) {
            return new Result(0, null, values == null ? new Object[0] : values);
        }

        public static Result fail(int code, String info) {
            return new Result(code, info, new Object[0]);
        }

        public boolean isOk() {
            return code == 0;
        }

        public void deliverTo(final IWxCallback callback) {
            if (callback == null) {
                return;
            }
            getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (isOk()) {
                        callback.onSuccess(values);
                    } else {
                        callback.onError(code, info);
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------ internal records

    private static final class Account {
        String password;
        boolean loggedIn;
    }

    private static final class MemberData {
        final String userId;
        int role;
        String nick;

        MemberData(String userId, int role) {
            this.userId = userId;
            this.role = role;
        }
    }

    private static final class TribeData {
        final long id;
        String name;
        String notice;
        int checkMode = YWTribeCheckMode.NO_VERIFICATION.type;
        boolean atAllForNormal = true;
        boolean destroyed;
        final LinkedHashMap<String, MemberData> members = new LinkedHashMap<String, MemberData>();

        TribeData(long id) {
            this.id = id;
        }
    }

    private final class UserData {
        final String userId;
        final LinkedHashMap<String, ConvState> conversations = new LinkedHashMap<String, ConvState>();
        final ConvState system;
        final Map<Long, Integer> tribeFlags = new HashMap<Long, Integer>();
        final Set<Long> knownTribes = new HashSet<Long>();
        final CopyOnWriteArrayList<IYWConversationUnreadChangeListener> unreadListeners =
                new CopyOnWriteArrayList<IYWConversationUnreadChangeListener>();
        final CopyOnWriteArrayList<IYWTribeChangeListener> tribeListeners = new CopyOnWriteArrayList<IYWTribeChangeListener>();
        final CopyOnWriteArrayList<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();
        String viewingConversationId;

        UserData(String userId) {
            this.userId = userId;
            this.system = new ConvState(userId, TRIBE_SYSTEM_IDENTITY, YWConversationType.Custom,
                    new YWCustomConversationBody(TRIBE_SYSTEM_IDENTITY), null, 0, true);
        }
    }

    private final class ConvState {
        final String ownerId;
        final String convId;
        final YWConversationType type;
        final YWConversationBody body;
        final String peerId;
        final long tribeId;
        final boolean system;
        final ArrayList<Message> history = new ArrayList<Message>();
        final LoaderImpl loader = new LoaderImpl(this);
        final YWConversation handle;
        int unread;
        boolean top;
        long topTime;
        long latestTime;
        String customContent;

        ConvState(String ownerId, String convId, YWConversationType type, YWConversationBody body,
                  String peerId, long tribeId, boolean system) {
            this.ownerId = ownerId;
            this.convId = convId;
            this.type = type;
            this.body = body;
            this.peerId = peerId;
            this.tribeId = tribeId;
            this.system = system;
            this.handle = system ? new SysConvImpl(this) : new ConvImpl(this);
        }

        Message last() {
            return history.isEmpty() ? null : history.get(history.size() - 1);
        }
    }

    /** Work collected under the lock and run on the main looper afterwards. */
    private final class Batch {
        final List<Runnable> runs = new ArrayList<Runnable>();
        final Set<String> touchedUsers = new LinkedHashSet<String>();
        final List<Object[]> incoming = new ArrayList<Object[]>();
    }

    private final Object lock = this;
    private Handler mainHandler;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, YWProfileInfo> profiles = new HashMap<String, YWProfileInfo>();
    private final Map<String, UserData> users = new HashMap<String, UserData>();
    private final Map<Long, TribeData> tribes = new HashMap<Long, TribeData>();
    private long nextMsgId = 1;
    private long nextTribeId = 10000001L;
    private String currentUserId;
    private String defaultAppKey;

    private IMStore() {
    }

    // ------------------------------------------------------------------ threading helpers

    private Handler handler() {
        synchronized (lock) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    /** Runs r later on the main looper. */
    public void post(Runnable r) {
        handler().post(r);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    private void flush(final Batch b) {
        final List<Runnable> runs = new ArrayList<Runnable>(b.runs);
        final List<UserData> touched = new ArrayList<UserData>();
        final List<Object[]> incoming = new ArrayList<Object[]>(b.incoming);
        synchronized (lock) {
            for (String uid : b.touchedUsers) {
                touched.add(user(uid));
            }
        }
        if (runs.isEmpty() && touched.isEmpty() && incoming.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : runs) {
                    try {
                        r.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                for (UserData u : touched) {
                    for (IYWConversationUnreadChangeListener l : u.unreadListeners) {
                        l.onUnreadChange();
                    }
                    for (ChangeListener l : u.changeListeners) {
                        l.onStoreChanged();
                    }
                }
                for (Object[] in : incoming) {
                    YWAPI.dispatchIncoming((String) in[0], (YWConversation) in[1], (YWMessage) in[2]);
                }
            }
        });
    }

    /**
     * Forgets everything (accounts, profiles, conversations, tribes, listeners) and the kits
     * handed out by YWAPI; for a fresh start, e.g. between tests in one process.
     */
    public void clearAll() {
        synchronized (lock) {
            accounts.clear();
            profiles.clear();
            users.clear();
            tribes.clear();
            currentUserId = null;
            mainHandler = null;
            nextMsgId = 1;
            nextTribeId = 10000001L;
        }
        YWAPI.clearKits();
    }

    // ------------------------------------------------------------------ accounts and sessions

    public void setDefaultAppKey(String appKey) {
        synchronized (lock) {
            defaultAppKey = appKey;
        }
    }

    public String getDefaultAppKey() {
        synchronized (lock) {
            return defaultAppKey;
        }
    }

    /** Creates or re-keys an IM account (what the app server does when it issues an IM password). */
    public void registerAccount(String userId, String password) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        synchronized (lock) {
            Account a = accounts.get(userId);
            if (a == null) {
                a = new Account();
                accounts.put(userId, a);
            }
            a.password = password;
        }
    }

    /**
     * Signs a user in. An account that was never registered is created with this password;
     * a registered one must match.
     */
    public Result login(String userId, String password) {
        if (TextUtils.isEmpty(userId)) {
            return Result.fail(ERR_PARAM, "userId is empty");
        }
        if (TextUtils.isEmpty(password)) {
            return Result.fail(ERR_PASSWORD, "password is empty");
        }
        Batch b = new Batch();
        synchronized (lock) {
            Account a = accounts.get(userId);
            if (a == null) {
                a = new Account();
                a.password = password;
                accounts.put(userId, a);
            } else if (a.password != null && !a.password.equals(password)) {
                return Result.fail(ERR_PASSWORD, "wrong password");
            }
            a.loggedIn = true;
            currentUserId = userId;
            user(userId);
            b.touchedUsers.add(userId);
        }
        flush(b);
        return Result.ok();
    }

    public void logout(String userId) {
        synchronized (lock) {
            Account a = accounts.get(userId);
            if (a != null) {
                a.loggedIn = false;
            }
            if (TextUtils.equals(currentUserId, userId)) {
                currentUserId = null;
            }
            UserData u = users.get(userId);
            if (u != null) {
                u.viewingConversationId = null;
            }
        }
    }

    public boolean isLoggedIn(String userId) {
        synchronized (lock) {
            Account a = accounts.get(userId);
            return a != null && a.loggedIn;
        }
    }

    /** The user who logged in last and has not logged out, or null. */
    public String getCurrentUserId() {
        synchronized (lock) {
            return currentUserId;
        }
    }

    private Result needLogin(String userId) {
        if (!isLoggedIn(userId)) {
            return Result.fail(ERR_NOT_LOGGED_IN, "not logged in");
        }
        return null;
    }

    // ------------------------------------------------------------------ profiles and contacts

    /** Stores profile data; null arguments keep the stored values. */
    public void updateProfile(String userId, String nick, String avatar, String email) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Batch b = new Batch();
        synchronized (lock) {
            YWProfileInfo p = profiles.get(userId);
            if (p == null) {
                p = new YWProfileInfo(userId, null, null, null);
                profiles.put(userId, p);
            }
            if (nick != null) {
                p.nick = nick;
            }
            if (avatar != null) {
                p.icon = avatar;
            }
            if (email != null) {
                p.email = email;
            }
            b.touchedUsers.addAll(users.keySet());
        }
        flush(b);
    }

    /** A copy of the stored profile, or null when none was stored. */
    public YWProfileInfo getProfileInfo(String userId) {
        synchronized (lock) {
            YWProfileInfo p = profiles.get(userId);
            return p == null ? null : new YWProfileInfo(p.userId, p.nick, p.icon, p.email);
        }
    }

    /** The contact for a user id (show name = profile nick, else the id); null for an empty id. */
    public IYWContact getContact(String userId, String appKey) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        synchronized (lock) {
            YWProfileInfo p = profiles.get(userId);
            String name = p != null && !TextUtils.isEmpty(p.nick) ? p.nick : userId;
            String avatar = p != null ? p.icon : null;
            return new Contact(userId, appKey != null ? appKey : defaultAppKey, name, avatar);
        }
    }

    /** Asks every open IM screen to redraw (names/avatars changed elsewhere). */
    public void notifyProfilesChanged() {
        Batch b = new Batch();
        synchronized (lock) {
            b.touchedUsers.addAll(users.keySet());
        }
        flush(b);
    }

    // ------------------------------------------------------------------ listeners

    public void addUnreadListener(String owner, IYWConversationUnreadChangeListener l) {
        if (l == null) {
            return;
        }
        synchronized (lock) {
            user(owner).unreadListeners.addIfAbsent(l);
        }
    }

    public void removeUnreadListener(String owner, IYWConversationUnreadChangeListener l) {
        synchronized (lock) {
            user(owner).unreadListeners.remove(l);
        }
    }

    public void addTribeListener(String owner, IYWTribeChangeListener l) {
        if (l == null) {
            return;
        }
        synchronized (lock) {
            user(owner).tribeListeners.addIfAbsent(l);
        }
    }

    public void removeTribeListener(String owner, IYWTribeChangeListener l) {
        synchronized (lock) {
            user(owner).tribeListeners.remove(l);
        }
    }

    public void addChangeListener(String owner, ChangeListener l) {
        if (l == null) {
            return;
        }
        synchronized (lock) {
            user(owner).changeListeners.addIfAbsent(l);
        }
    }

    public void removeChangeListener(String owner, ChangeListener l) {
        synchronized (lock) {
            user(owner).changeListeners.remove(l);
        }
    }

    /** The chat screen says which conversation is on screen (null when none); it gathers no unread. */
    public void setViewingConversation(String owner, String conversationId) {
        synchronized (lock) {
            user(owner).viewingConversationId = conversationId;
        }
    }

    // ------------------------------------------------------------------ conversations

    private UserData user(String userId) {
        String key = userId == null ? "" : userId;
        UserData u = users.get(key);
        if (u == null) {
            u = new UserData(key);
            users.put(key, u);
        }
        return u;
    }

    private ConvState p2pLocked(String owner, String peer) {
        UserData u = user(owner);
        String id = USER_ID_PREFIX + peer;
        ConvState c = u.conversations.get(id);
        if (c == null) {
            c = new ConvState(owner, id, YWConversationType.P2P, new YWP2PConversationBody(peer, defaultAppKey),
                    peer, 0, false);
            c.latestTime = System.currentTimeMillis();
            u.conversations.put(id, c);
        }
        return c;
    }

    private ConvState tribeConvLocked(String owner, TribeData t) {
        UserData u = user(owner);
        String id = TRIBE_CONVERSATION_PREFIX + t.id;
        ConvState c = u.conversations.get(id);
        if (c == null) {
            c = new ConvState(owner, id, YWConversationType.Tribe, new YWTribeConversationBody(new TribeView(owner, t)),
                    null, t.id, false);
            c.latestTime = System.currentTimeMillis();
            u.conversations.put(id, c);
        }
        return c;
    }

    private ConvState findLocked(String owner, String conversationId) {
        if (conversationId == null) {
            return null;
        }
        UserData u = user(owner);
        if (TRIBE_SYSTEM_IDENTITY.equals(conversationId)) {
            return u.system;
        }
        return u.conversations.get(conversationId);
    }

    private ConvState stateOf(String owner, YWConversation conversation) {
        if (conversation == null) {
            return null;
        }
        return findLocked(owner, conversation.getConversationId());
    }

    /** The conversation with peer, created empty when missing (used when a chat is opened). */
    public YWConversation getOrCreateP2PConversation(String owner, String peer) {
        if (TextUtils.isEmpty(peer)) {
            return null;
        }
        Batch b = new Batch();
        YWConversation result;
        synchronized (lock) {
            boolean existed = user(owner).conversations.containsKey(USER_ID_PREFIX + peer);
            result = p2pLocked(owner, peer).handle;
            if (!existed) {
                b.touchedUsers.add(owner);
            }
        }
        flush(b);
        return result;
    }

    /** The tribe conversation, created empty when missing; null when the tribe does not exist. */
    public YWConversation getOrCreateTribeConversation(String owner, long tribeId) {
        Batch b = new Batch();
        YWConversation result;
        synchronized (lock) {
            TribeData t = tribes.get(tribeId);
            if (t == null) {
                ConvState c = user(owner).conversations.get(TRIBE_CONVERSATION_PREFIX + tribeId);
                return c == null ? null : c.handle;
            }
            boolean existed = user(owner).conversations.containsKey(TRIBE_CONVERSATION_PREFIX + tribeId);
            result = tribeConvLocked(owner, t).handle;
            if (!existed) {
                b.touchedUsers.add(owner);
            }
        }
        flush(b);
        return result;
    }

    public YWConversation findConversation(String owner, String conversationId) {
        synchronized (lock) {
            ConvState c = findLocked(owner, conversationId);
            return c == null ? null : c.handle;
        }
    }

    public YWConversation findP2PConversation(String owner, String peer) {
        return findConversation(owner, USER_ID_PREFIX + peer);
    }

    public YWConversation findTribeConversation(String owner, long tribeId) {
        return findConversation(owner, TRIBE_CONVERSATION_PREFIX + tribeId);
    }

    public YWConversation findCustomConversation(String owner, String identity) {
        synchronized (lock) {
            ConvState c = findLocked(owner, identity);
            if (c == null || c.type != YWConversationType.Custom) {
                return null;
            }
            if (c.system && c.history.isEmpty()) {
                return null;
            }
            return c.handle;
        }
    }

    public YWSystemConversation getSystemConversation(String owner) {
        synchronized (lock) {
            return (YWSystemConversation) user(owner).system.handle;
        }
    }

    /** Top conversations first (last pinned first), then by latest activity. */
    public List<YWConversation> getConversationList(String owner) {
        final List<ConvState> list = new ArrayList<ConvState>();
        synchronized (lock) {
            UserData u = user(owner);
            list.addAll(u.conversations.values());
            if (!u.system.history.isEmpty()) {
                list.add(u.system);
            }
            Collections.sort(list, new Comparator<ConvState>() {
                @Override
                public int compare(ConvState a, ConvState b) {
                    if (a.top != b.top) {
                        return a.top ? -1 : 1;
                    }
                    if (a.top && a.topTime != b.topTime) {
                        return a.topTime > b.topTime ? -1 : 1;
                    }
                    long ta = latestTimeLocked(a);
                    long tb = latestTimeLocked(b);
                    return ta == tb ? 0 : (ta > tb ? -1 : 1);
                }
            });
        }
        List<YWConversation> result = new ArrayList<YWConversation>();
        for (ConvState c : list) {
            result.add(c.handle);
        }
        return result;
    }

    public int getAllUnreadCount(String owner) {
        synchronized (lock) {
            UserData u = user(owner);
            int total = u.system.unread;
            for (ConvState c : u.conversations.values()) {
                total += c.unread;
            }
            return total;
        }
    }

    public void markRead(String owner, YWConversation conversation) {
        Batch b = new Batch();
        synchronized (lock) {
            ConvState c = stateOf(owner, conversation);
            if (c == null || c.unread == 0) {
                return;
            }
            c.unread = 0;
            b.touchedUsers.add(owner);
        }
        flush(b);
    }

    public void deleteConversation(String owner, YWConversation conversation) {
        Batch b = new Batch();
        synchronized (lock) {
            final ConvState c = stateOf(owner, conversation);
            if (c == null) {
                return;
            }
            c.history.clear();
            c.unread = 0;
            c.top = false;
            if (!c.system) {
                user(owner).conversations.remove(c.convId);
            }
            b.runs.add(new Runnable() {
                @Override
                public void run() {
                    c.loader.live.clear();
                    for (IYWMessageListener l : c.loader.listeners) {
                        l.onItemUpdated();
                    }
                }
            });
            b.touchedUsers.add(owner);
        }
        flush(b);
    }

    public void setTop(String owner, YWConversation conversation, boolean top) {
        Batch b = new Batch();
        synchronized (lock) {
            ConvState c = stateOf(owner, conversation);
            if (c == null) {
                return;
            }
            c.top = top;
            c.topTime = top ? System.currentTimeMillis() : 0;
            b.touchedUsers.add(owner);
        }
        flush(b);
    }

    public void updateOrCreateCustomConversation(String owner, YWCustomConversationUpdateModel model) {
        if (model == null || TextUtils.isEmpty(model.getIdentity())) {
            return;
        }
        Batch b = new Batch();
        synchronized (lock) {
            UserData u = user(owner);
            String identity = model.getIdentity();
            ConvState c = TRIBE_SYSTEM_IDENTITY.equals(identity) ? u.system : u.conversations.get(identity);
            if (c == null) {
                c = new ConvState(owner, identity, YWConversationType.Custom, new YWCustomConversationBody(identity),
                        null, 0, false);
                c.latestTime = System.currentTimeMillis();
                u.conversations.put(identity, c);
            }
            ((YWCustomConversationBody) c.body).update(model.getSubType(), model.getExtraData(),
                    model.getExtraData1(), model.getExtraData2());
            if (model.getContent() != null) {
                c.customContent = model.getContent();
            }
            if (model.getLastestTime() > 0) {
                c.latestTime = model.getLastestTime();
            }
            if (model.getUnreadCount() >= 0) {
                c.unread = model.getUnreadCount();
            }
            b.touchedUsers.add(owner);
        }
        flush(b);
    }

    private long latestTimeLocked(ConvState c) {
        Message m = c.last();
        long t = c.latestTime;
        if (m != null && m.getTimeInMillisecond() > t) {
            t = m.getTimeInMillisecond();
        }
        return t;
    }

    private String latestContentLocked(ConvState c) {
        Message m = c.last();
        if (c.customContent != null && (m == null || c.latestTime >= m.getTimeInMillisecond())) {
            return c.customContent;
        }
        return m == null ? "" : m.getContent();
    }

    // ------------------------------------------------------------------ messages

    private long newMsgIdLocked() {
        return nextMsgId++;
    }

    private void appendLocked(final ConvState c, final Message m, boolean countUnread, boolean alert, Batch b) {
        c.history.add(m);
        if (m.getTimeInMillisecond() > c.latestTime) {
            c.latestTime = m.getTimeInMillisecond();
        }
        UserData u = user(c.ownerId);
        boolean viewing = c.convId.equals(u.viewingConversationId);
        if (countUnread && !viewing) {
            c.unread++;
            if (alert) {
                b.incoming.add(new Object[]{c.ownerId, c.handle, m});
            }
        }
        b.runs.add(new Runnable() {
            @Override
            public void run() {
                if (c.loader.loaded && !containsId(c.loader.live, m.getMsgId())) {
                    c.loader.live.add(m);
                }
                for (IYWMessageListener l : c.loader.listeners) {
                    l.onItemComing();
                }
            }
        });
        b.touchedUsers.add(c.ownerId);
    }

    private static boolean containsId(List<YWMessage> list, long msgId) {
        for (YWMessage m : list) {
            if (m.getMsgId() == msgId) {
                return true;
            }
        }
        return false;
    }

    /** Sends a text from one user to another; both sides' conversations get it. */
    public Result sendP2PText(String from, String to, String text) {
        Result err = needLogin(from);
        if (err != null) {
            return err;
        }
        if (TextUtils.isEmpty(to) || TextUtils.isEmpty(text)) {
            return Result.fail(ERR_PARAM, "empty receiver or text");
        }
        Batch b = new Batch();
        Message mine;
        synchronized (lock) {
            long now = System.currentTimeMillis();
            ConvState own = p2pLocked(from, to);
            mine = new Message(newMsgIdLocked(), own.convId, from, from, text, 0, now);
            appendLocked(own, mine, false, false, b);
            if (!to.equals(from)) {
                ConvState theirs = p2pLocked(to, from);
                appendLocked(theirs, mine.copyFor(theirs.convId), true, true, b);
            }
        }
        flush(b);
        return Result.ok(mine);
    }

    /** Sends a text to a tribe; every member who has not blocked the tribe gets it. */
    public Result sendTribeText(String from, long tribeId, String text) {
        Result err = needLogin(from);
        if (err != null) {
            return err;
        }
        if (TextUtils.isEmpty(text)) {
            return Result.fail(ERR_PARAM, "empty text");
        }
        Batch b = new Batch();
        Message mine = null;
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            if (!t.members.containsKey(from)) {
                return Result.fail(ERR_NOT_MEMBER, "not a member of the tribe");
            }
            long now = System.currentTimeMillis();
            long id = newMsgIdLocked();
            String convId = TRIBE_CONVERSATION_PREFIX + t.id;
            for (MemberData md : t.members.values()) {
                int flag = flagLocked(md.userId, t.id);
                if (!md.userId.equals(from) && flag == MSG_REC_BLOCK) {
                    continue;
                }
                ConvState c = tribeConvLocked(md.userId, t);
                Message m = new Message(id, convId, from, from, text, 0, now);
                if (md.userId.equals(from)) {
                    mine = m;
                    appendLocked(c, m, false, false, b);
                } else {
                    appendLocked(c, m, true, flag == MSG_REC_NORMAL, b);
                }
            }
        }
        flush(b);
        return Result.ok(mine);
    }

    private void deleteMessageLocked(final ConvState c, final long msgId, Batch b) {
        for (Iterator<Message> it = c.history.iterator(); it.hasNext(); ) {
            if (it.next().getMsgId() == msgId) {
                it.remove();
            }
        }
        b.runs.add(new Runnable() {
            @Override
            public void run() {
                for (Iterator<YWMessage> it = c.loader.live.iterator(); it.hasNext(); ) {
                    if (it.next().getMsgId() == msgId) {
                        it.remove();
                    }
                }
                for (IYWMessageListener l : c.loader.listeners) {
                    l.onItemUpdated();
                }
            }
        });
        b.touchedUsers.add(c.ownerId);
    }

    private void sendSystemMessageLocked(String toUser, YWSystemMessage m, Batch b) {
        appendLocked(user(toUser).system, m, true, true, b);
    }

    private YWSystemMessage newSystemMessageLocked(String aboutUser, TribeData t, String content, int subType,
                                                  String requestKey) {
        return new YWSystemMessage(newMsgIdLocked(), TRIBE_SYSTEM_IDENTITY, aboutUser, t.id, t.name, content,
                subType, System.currentTimeMillis(), requestKey);
    }

    private YWSystemMessage findSystemMessageLocked(ConvState sys, long msgId) {
        for (Message m : sys.history) {
            if (m.getMsgId() == msgId && m instanceof YWSystemMessage) {
                return (YWSystemMessage) m;
            }
        }
        return null;
    }

    private void markRequestLocked(String requestKey, boolean accepted, Batch b) {
        for (final UserData u : users.values()) {
            boolean changed = false;
            for (Message m : u.system.history) {
                if (m instanceof YWSystemMessage && requestKey != null
                        && requestKey.equals(((YWSystemMessage) m).getRequestKey())) {
                    ((YWSystemMessage) m).setHandled(accepted, !accepted);
                    changed = true;
                }
            }
            if (changed) {
                final ConvState sys = u.system;
                b.runs.add(new Runnable() {
                    @Override
                    public void run() {
                        for (IYWMessageListener l : sys.loader.listeners) {
                            l.onItemUpdated();
                        }
                    }
                });
                b.touchedUsers.add(u.userId);
            }
        }
    }

    /**
     * Accepts a tribe system message of owner's: a join request (owner must be host/manager;
     * the applicant becomes a member) or an invitation (owner joins). Found by message id.
     */
    public Result acceptSystemMessage(String owner, YWSystemMessage message) {
        return handleSystemMessage(owner, message, true);
    }

    public Result rejectSystemMessage(String owner, YWSystemMessage message) {
        return handleSystemMessage(owner, message, false);
    }

    private Result handleSystemMessage(String owner, YWSystemMessage message, boolean accept) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        if (message == null) {
            return Result.fail(ERR_PARAM, "no message");
        }
        Batch b = new Batch();
        YWTribe view;
        synchronized (lock) {
            UserData u = user(owner);
            YWSystemMessage stored = findSystemMessageLocked(u.system, message.getMsgId());
            if (stored == null) {
                return Result.fail(ERR_NOT_FOUND, "message not found");
            }
            if (stored.isAccepted() || stored.isIgnored()) {
                return Result.fail(ERR_ALREADY_HANDLED, "already handled");
            }
            TribeData t = activeTribe(stored.getTribeId());
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            int kind = stored.getSubType() & 0x0f;
            String key = stored.getRequestKey() != null ? stored.getRequestKey() : ("msg" + stored.getMsgId());
            if (kind == SYS_APPLY) {
                if (!isManagerLocked(t, owner)) {
                    return Result.fail(ERR_NO_PERMISSION, "only host or managers may handle requests");
                }
                String applicant = stored.getAuthorUserId();
                if (accept && !t.members.containsKey(applicant)) {
                    addMemberLocked(t, applicant, ROLE_MEMBER, b);
                }
                markRequestLocked(key, accept, b);
                sendSystemMessageLocked(applicant, newSystemMessageLocked(owner, t,
                        owner + (accept ? " 同意你加入群 " : " 拒绝你加入群 ") + t.name, SYS_NOTICE, null), b);
            } else if (kind == SYS_INVITE) {
                if (accept && !t.members.containsKey(owner)) {
                    addMemberLocked(t, owner, ROLE_MEMBER, b);
                }
                stored.setHandled(accept, !accept);
                markRequestLocked(key, accept, b);
            } else {
                return Result.fail(ERR_PARAM, "message needs no answer");
            }
            view = new TribeView(owner, t);
        }
        flush(b);
        return Result.ok(view);
    }

    // ------------------------------------------------------------------ tribes: records and events

    private TribeData activeTribe(long id) {
        TribeData t = tribes.get(id);
        return t == null || t.destroyed ? null : t;
    }

    private boolean isManagerLocked(TribeData t, String uid) {
        MemberData m = t.members.get(uid);
        return m != null && (m.role == ROLE_HOST || m.role == ROLE_MANAGER);
    }

    private int flagLocked(String uid, long tribeId) {
        Integer f = user(uid).tribeFlags.get(tribeId);
        return f == null ? MSG_REC_NORMAL : f;
    }

    private YWTribeMember snapshot(TribeData t, MemberData m) {
        return new YWTribeMember(t.id, m.userId, defaultAppKey, m.role, m.nick);
    }

    private static final int EV_JOIN = 1, EV_QUIT = 2, EV_REMOVED = 3, EV_DESTROYED = 4, EV_INFO = 5,
            EV_MANAGER = 6, EV_ROLE = 7, EV_INVITE = 8;

    private void tribeEventLocked(Collection<String> audience, final TribeData t, final int kind, MemberData m, Batch b) {
        final YWTribeMember member = m == null ? null : snapshot(t, m);
        for (String uid : new ArrayList<String>(audience)) {
            final UserData u = user(uid);
            final YWTribe view = new TribeView(uid, t);
            b.runs.add(new Runnable() {
                @Override
                public void run() {
                    for (IYWTribeChangeListener l : u.tribeListeners) {
                        switch (kind) {
                            case EV_JOIN:
                                l.onUserJoin(view, member);
                                break;
                            case EV_QUIT:
                                l.onUserQuit(view, member);
                                break;
                            case EV_REMOVED:
                                l.onUserRemoved(view, member);
                                break;
                            case EV_DESTROYED:
                                l.onTribeDestroyed(view);
                                break;
                            case EV_INFO:
                                l.onTribeInfoUpdated(view);
                                break;
                            case EV_MANAGER:
                                l.onTribeManagerChanged(view, member);
                                break;
                            case EV_ROLE:
                                l.onTribeRoleChanged(view, member);
                                break;
                            case EV_INVITE:
                                l.onInvite(view, member);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            b.touchedUsers.add(uid);
        }
    }

    private void addMemberLocked(TribeData t, String uid, int role, Batch b) {
        MemberData m = t.members.get(uid);
        if (m == null) {
            m = new MemberData(uid, role);
            t.members.put(uid, m);
        } else {
            m.role = role;
        }
        user(uid).knownTribes.add(t.id);
        tribeEventLocked(t.members.keySet(), t, EV_JOIN, m, b);
    }

    private boolean removeMemberLocked(TribeData t, String uid, int event, Batch b) {
        MemberData m = t.members.get(uid);
        if (m == null) {
            return false;
        }
        List<String> audience = new ArrayList<String>(t.members.keySet());
        t.members.remove(uid);
        user(uid).tribeFlags.remove(t.id);
        tribeEventLocked(audience, t, event, m, b);
        return true;
    }

    private boolean setRoleLocked(TribeData t, String uid, int role, Batch b) {
        MemberData m = t.members.get(uid);
        if (m == null) {
            return false;
        }
        int old = m.role;
        if (old == role) {
            return true;
        }
        if (role == ROLE_HOST) {
            for (MemberData other : t.members.values()) {
                if (other != m && other.role == ROLE_HOST) {
                    other.role = ROLE_MEMBER;
                    tribeEventLocked(t.members.keySet(), t, EV_ROLE, other, b);
                }
            }
        }
        m.role = role;
        if (old == ROLE_MANAGER || role == ROLE_MANAGER) {
            tribeEventLocked(t.members.keySet(), t, EV_MANAGER, m, b);
        }
        tribeEventLocked(t.members.keySet(), t, EV_ROLE, m, b);
        return true;
    }

    // ------------------------------------------------------------------ tribes: public methods for a backend

    /** Creates a tribe with this id and host (false when an active tribe already has the id). */
    public boolean createTribe(long tribeId, String name, String notice, String hostUserId) {
        if (tribeId <= 0 || TextUtils.isEmpty(hostUserId)) {
            return false;
        }
        Batch b = new Batch();
        synchronized (lock) {
            if (activeTribe(tribeId) != null) {
                return false;
            }
            TribeData t = new TribeData(tribeId);
            t.name = name;
            t.notice = notice;
            tribes.put(tribeId, t);
            if (tribeId >= nextTribeId) {
                nextTribeId = tribeId + 1;
            }
            addMemberLocked(t, hostUserId, ROLE_HOST, b);
        }
        flush(b);
        return true;
    }

    /** Creates a tribe under a fresh id and returns the id. */
    public long createTribe(String name, String notice, String hostUserId) {
        long id;
        synchronized (lock) {
            while (tribes.containsKey(nextTribeId)) {
                nextTribeId++;
            }
            id = nextTribeId++;
        }
        return createTribe(id, name, notice, hostUserId) ? id : -1;
    }

    /** Dissolves a tribe; its members are told through onTribeDestroyed. */
    public boolean dissolveTribe(long tribeId) {
        Batch b = new Batch();
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return false;
            }
            t.destroyed = true;
            tribeEventLocked(t.members.keySet(), t, EV_DESTROYED, null, b);
            for (String uid : t.members.keySet()) {
                user(uid).tribeFlags.remove(tribeId);
            }
        }
        flush(b);
        return true;
    }

    /** Adds a member (or changes the role of an existing one); role 1 host, 2 manager, 4 member. */
    public boolean addTribeMember(long tribeId, String userId, int role) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        Batch b = new Batch();
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return false;
            }
            if (t.members.containsKey(userId)) {
                setRoleLocked(t, userId, normaliseRole(role), b);
            } else {
                addMemberLocked(t, userId, normaliseRole(role), b);
            }
        }
        flush(b);
        return true;
    }

    /** Removes (kicks) a member; members are told through onUserRemoved. */
    public boolean removeTribeMember(long tribeId, String userId) {
        Batch b = new Batch();
        boolean done;
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            done = t != null && removeMemberLocked(t, userId, EV_REMOVED, b);
        }
        flush(b);
        return done;
    }

    /** Changes a member's role; managers changes are told through onTribeManagerChanged. */
    public boolean setTribeMemberRole(long tribeId, String userId, int role) {
        Batch b = new Batch();
        boolean done;
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            done = t != null && setRoleLocked(t, userId, normaliseRole(role), b);
        }
        flush(b);
        return done;
    }

    public boolean renameTribe(long tribeId, String name) {
        return changeTribeInfo(tribeId, name, null);
    }

    public boolean setTribeNotice(long tribeId, String notice) {
        return changeTribeInfo(tribeId, null, notice);
    }

    private boolean changeTribeInfo(long tribeId, String name, String notice) {
        Batch b = new Batch();
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return false;
            }
            if (name != null) {
                t.name = name;
            }
            if (notice != null) {
                t.notice = notice;
            }
            tribeEventLocked(t.members.keySet(), t, EV_INFO, null, b);
        }
        flush(b);
        return true;
    }

    public boolean setTribeCheckMode(long tribeId, int checkMode) {
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return false;
            }
            t.checkMode = checkMode;
            return true;
        }
    }

    /** Files a join request: the host and managers get a system message (subtype 3). */
    public boolean postTribeApply(long tribeId, String applicantUserId, String reason) {
        if (TextUtils.isEmpty(applicantUserId)) {
            return false;
        }
        Batch b = new Batch();
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null || t.members.containsKey(applicantUserId)) {
                return false;
            }
            applyLocked(t, applicantUserId, reason, b);
        }
        flush(b);
        return true;
    }

    private void applyLocked(TribeData t, String applicant, String reason, Batch b) {
        String key = "apply:" + t.id + ":" + applicant + ":" + nextMsgId;
        for (MemberData m : new ArrayList<MemberData>(t.members.values())) {
            if (m.role == ROLE_HOST || m.role == ROLE_MANAGER) {
                YWSystemMessage msg = newSystemMessageLocked(applicant, t, applicant + " 申请加入群 " + t.name,
                        SYS_APPLY, key);
                msg.setTribeExtraInfo(reason);
                sendSystemMessageLocked(m.userId, msg, b);
            }
        }
    }

    /** Sends an invitation (system message subtype 2) from inviter to invitee. */
    public boolean inviteToTribe(long tribeId, String inviterUserId, String inviteeUserId) {
        if (TextUtils.isEmpty(inviteeUserId)) {
            return false;
        }
        Batch b = new Batch();
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null || t.members.containsKey(inviteeUserId)) {
                return false;
            }
            String key = "invite:" + t.id + ":" + inviteeUserId + ":" + nextMsgId;
            sendSystemMessageLocked(inviteeUserId, newSystemMessageLocked(inviterUserId, t,
                    inviterUserId + " 邀请你加入群 " + t.name, SYS_INVITE, key), b);
            MemberData inviter = t.members.get(inviterUserId);
            if (inviter != null) {
                List<String> audience = new ArrayList<String>();
                audience.add(inviteeUserId);
                tribeEventLocked(audience, t, EV_INVITE, inviter, b);
            }
        }
        flush(b);
        return true;
    }

    public boolean tribeExists(long tribeId) {
        synchronized (lock) {
            return activeTribe(tribeId) != null;
        }
    }

    public String getTribeName(long tribeId) {
        synchronized (lock) {
            TribeData t = tribes.get(tribeId);
            return t == null ? null : t.name;
        }
    }

    /** Members in join order (empty list for an unknown tribe). */
    public List<YWTribeMember> getTribeMembers(long tribeId) {
        synchronized (lock) {
            List<YWTribeMember> list = new ArrayList<YWTribeMember>();
            TribeData t = activeTribe(tribeId);
            if (t != null) {
                for (MemberData m : t.members.values()) {
                    list.add(snapshot(t, m));
                }
            }
            return list;
        }
    }

    /** user id -> role code (1 host, 2 manager, 4 member), in join order. */
    public Map<String, Integer> getTribeMemberRoles(long tribeId) {
        synchronized (lock) {
            Map<String, Integer> map = new LinkedHashMap<String, Integer>();
            TribeData t = activeTribe(tribeId);
            if (t != null) {
                for (MemberData m : t.members.values()) {
                    map.put(m.userId, m.role);
                }
            }
            return map;
        }
    }

    public List<Long> getTribeIdsOfUser(String userId) {
        synchronized (lock) {
            List<Long> ids = new ArrayList<Long>();
            for (TribeData t : tribes.values()) {
                if (!t.destroyed && t.members.containsKey(userId)) {
                    ids.add(t.id);
                }
            }
            return ids;
        }
    }

    private static int normaliseRole(int role) {
        return role == ROLE_HOST || role == ROLE_MANAGER ? role : ROLE_MEMBER;
    }

    // ------------------------------------------------------------------ tribes: operations of a signed-in user

    /**
     * The tribe as owner sees it, if owner is a member or has fetched it; else null. Like a local
     * cache it still answers (with the last values) for a tribe dissolved since.
     */
    public YWTribe getKnownTribe(String owner, long tribeId) {
        synchronized (lock) {
            TribeData t = tribes.get(tribeId);
            if (t == null) {
                return null;
            }
            if (t.members.containsKey(owner) || user(owner).knownTribes.contains(tribeId)) {
                return new TribeView(owner, t);
            }
            return null;
        }
    }

    public Result fetchTribe(String owner, long tribeId) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            user(owner).knownTribes.add(tribeId);
            return Result.ok(new TribeView(owner, t));
        }
    }

    public Result myselfInTribe(String owner, long tribeId) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            MemberData m = t.members.get(owner);
            if (m == null) {
                return Result.fail(ERR_NOT_MEMBER, "not a member of the tribe");
            }
            user(owner).knownTribes.add(tribeId);
            return Result.ok(snapshot(t, m));
        }
    }

    public Result tribeMembers(String owner, long tribeId) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            ArrayList<YWTribeMember> list = new ArrayList<YWTribeMember>();
            for (MemberData m : t.members.values()) {
                list.add(snapshot(t, m));
            }
            return Result.ok(list);
        }
    }

    public Result tribeMemberNicks(String owner, long tribeId, List<IYWContact> contacts) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            ArrayList<WXTribeMember> list = new ArrayList<WXTribeMember>();
            if (contacts != null) {
                for (IYWContact c : contacts) {
                    MemberData m = c == null ? null : t.members.get(c.getUserId());
                    if (m != null) {
                        list.add(new WXTribeMember(t.id, m.userId, c.getAppKey(), m.role, m.nick));
                    }
                }
            }
            if (list.isEmpty()) {
                return Result.fail(ERR_NOT_MEMBER, "none of them is a member");
            }
            return Result.ok(list);
        }
    }

    /** Joins directly (no verification), files a request (ID verification) or is refused. */
    public Result joinTribe(String owner, long tribeId, String reason) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        Batch b = new Batch();
        YWTribe view;
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            user(owner).knownTribes.add(tribeId);
            view = new TribeView(owner, t);
            if (!t.members.containsKey(owner)) {
                if (t.checkMode == YWTribeCheckMode.NO_VERIFICATION.type) {
                    addMemberLocked(t, owner, ROLE_MEMBER, b);
                } else if (t.checkMode == YWTribeCheckMode.ID_VERIFICATION.type) {
                    applyLocked(t, owner, reason, b);
                } else {
                    return Result.fail(ERR_JOIN_REFUSED, "the tribe admits nobody");
                }
            }
        }
        flush(b);
        return Result.ok(view);
    }

    public Result allTribes(String owner) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        synchronized (lock) {
            ArrayList<YWTribe> list = new ArrayList<YWTribe>();
            for (TribeData t : tribes.values()) {
                if (!t.destroyed && t.members.containsKey(owner)) {
                    user(owner).knownTribes.add(t.id);
                    list.add(new TribeView(owner, t));
                }
            }
            return Result.ok(list);
        }
    }

    public Result expel(String owner, long tribeId, String target) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        Batch b = new Batch();
        YWTribeMember removed;
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            MemberData me = t.members.get(owner);
            MemberData other = target == null ? null : t.members.get(target);
            if (me == null) {
                return Result.fail(ERR_NOT_MEMBER, "not a member of the tribe");
            }
            if (other == null) {
                return Result.fail(ERR_NOT_MEMBER, "target is not a member");
            }
            if (owner.equals(target)) {
                return Result.fail(ERR_PARAM, "cannot expel oneself");
            }
            boolean allowed = me.role == ROLE_HOST ? other.role != ROLE_HOST
                    : me.role == ROLE_MANAGER && other.role == ROLE_MEMBER;
            if (!allowed) {
                return Result.fail(ERR_NO_PERMISSION, "no permission");
            }
            removed = snapshot(t, other);
            removeMemberLocked(t, target, EV_REMOVED, b);
            sendSystemMessageLocked(target, newSystemMessageLocked(owner, t,
                    owner + " 将你移出了群 " + t.name, SYS_TRIBE_NOTICE, null), b);
        }
        flush(b);
        return Result.ok(removed);
    }

    public Result setMsgRecFlag(String owner, long tribeId, int flag) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        Batch b = new Batch();
        YWTribe view;
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            if (!t.members.containsKey(owner)) {
                return Result.fail(ERR_NOT_MEMBER, "not a member of the tribe");
            }
            user(owner).tribeFlags.put(tribeId, flag);
            view = new TribeView(owner, t);
            b.touchedUsers.add(owner);
        }
        flush(b);
        return Result.ok(view);
    }

    public int getMsgRecFlag(String owner, long tribeId) {
        synchronized (lock) {
            return flagLocked(owner, tribeId);
        }
    }

    /** Explicit message settings of owner (tribes never set are absent). */
    public Map<Long, YWTribeSettingsModel> getTribeSettings(String owner) {
        Map<Long, YWTribeSettingsModel> map = new HashMap<Long, YWTribeSettingsModel>();
        if (owner == null) {
            return map;
        }
        synchronized (lock) {
            for (Map.Entry<Long, Integer> e : user(owner).tribeFlags.entrySet()) {
                map.put(e.getKey(), new YWTribeSettingsModel(e.getKey(), e.getValue()));
            }
        }
        return map;
    }

    public Result modifyTribeUserNick(String owner, long tribeId, String target, String nick) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        Batch b = new Batch();
        YWTribeMember result;
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            MemberData m = target == null ? null : t.members.get(target);
            if (m == null) {
                return Result.fail(ERR_NOT_MEMBER, "not a member of the tribe");
            }
            if (!owner.equals(target) && !isManagerLocked(t, owner)) {
                return Result.fail(ERR_NO_PERMISSION, "no permission");
            }
            m.nick = nick;
            result = snapshot(t, m);
            b.touchedUsers.addAll(t.members.keySet());
        }
        flush(b);
        return Result.ok(result);
    }

    public Result exitTribe(String owner, long tribeId) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        Batch b = new Batch();
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            MemberData m = t.members.get(owner);
            if (m == null) {
                return Result.fail(ERR_NOT_MEMBER, "not a member of the tribe");
            }
            if (m.role == ROLE_HOST) {
                return Result.fail(ERR_NO_PERMISSION, "the host cannot leave; dissolve the tribe instead");
            }
            removeMemberLocked(t, owner, EV_QUIT, b);
        }
        flush(b);
        return Result.ok(tribeId);
    }

    public Result modifyTribeInfo(String owner, long tribeId, String name, String notice) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        Batch b = new Batch();
        YWTribe view;
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            if (!isManagerLocked(t, owner)) {
                return Result.fail(t.members.containsKey(owner) ? ERR_NO_PERMISSION : ERR_NOT_MEMBER, "no permission");
            }
            if (name != null) {
                t.name = name;
            }
            if (notice != null) {
                t.notice = notice;
            }
            view = new TribeView(owner, t);
            tribeEventLocked(t.members.keySet(), t, EV_INFO, null, b);
        }
        flush(b);
        return Result.ok(view);
    }

    public Result modifyTribeCheckMode(String owner, long tribeId, int checkMode) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        Batch b = new Batch();
        YWTribe view;
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            if (!isManagerLocked(t, owner)) {
                return Result.fail(t.members.containsKey(owner) ? ERR_NO_PERMISSION : ERR_NOT_MEMBER, "no permission");
            }
            t.checkMode = checkMode;
            view = new TribeView(owner, t);
            tribeEventLocked(t.members.keySet(), t, EV_INFO, null, b);
        }
        flush(b);
        return Result.ok(view);
    }

    public Result setAtAllForNormalMembers(String owner, long tribeId, boolean enable) {
        Result err = needLogin(owner);
        if (err != null) {
            return err;
        }
        synchronized (lock) {
            TribeData t = activeTribe(tribeId);
            if (t == null) {
                return Result.fail(ERR_NOT_FOUND, "tribe not found");
            }
            if (!isManagerLocked(t, owner)) {
                return Result.fail(t.members.containsKey(owner) ? ERR_NO_PERMISSION : ERR_NOT_MEMBER, "no permission");
            }
            t.atAllForNormal = enable;
            return Result.ok(new TribeView(owner, t));
        }
    }

    /** True when ordinary members may use "@all" in this tribe. */
    public boolean isAtAllAllowedForNormalMembers(long tribeId) {
        synchronized (lock) {
            TribeData t = tribes.get(tribeId);
            return t != null && t.atAllForNormal;
        }
    }

    // ------------------------------------------------------------------ views handed to the app

    private final class TribeView extends YWTribe {
        private final String viewer;
        private final TribeData t;

        TribeView(String viewer, TribeData t) {
            this.viewer = viewer;
            this.t = t;
        }

        @Override
        public long getTribeId() {
            return t.id;
        }

        @Override
        public String getTribeName() {
            synchronized (lock) {
                return t.name;
            }
        }

        @Override
        public String getTribeNotice() {
            synchronized (lock) {
                return t.notice;
            }
        }

        @Override
        public YWTribeCheckMode getTribeCheckMode() {
            synchronized (lock) {
                return YWTribeCheckMode.getEnumType(t.checkMode);
            }
        }

        @Override
        public YWTribeRole getTribeRole() {
            synchronized (lock) {
                MemberData m = t.members.get(viewer);
                return m == null ? null : YWTribeRole.getEnumType(m.role);
            }
        }

        @Override
        public int getMsgRecType() {
            synchronized (lock) {
                return flagLocked(viewer, t.id);
            }
        }

        @Override
        public int getMemberCount() {
            synchronized (lock) {
                return t.members.size();
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TribeView && ((TribeView) o).t.id == t.id
                    && TextUtils.equals(((TribeView) o).viewer, viewer);
        }

        @Override
        public int hashCode() {
            return (int) (t.id ^ (t.id >>> 32));
        }
    }

    private final class ConvImpl extends YWConversation {
        final ConvState s;

        ConvImpl(ConvState s) {
            this.s = s;
        }

        @Override
        public String getConversationId() {
            return s.convId;
        }

        @Override
        public YWConversationType getConversationType() {
            return s.type;
        }

        @Override
        public YWConversationBody getConversationBody() {
            return s.body;
        }

        @Override
        public long getLatestTimeInMillisecond() {
            synchronized (lock) {
                return latestTimeLocked(s);
            }
        }

        @Override
        public int getUnreadCount() {
            synchronized (lock) {
                return s.unread;
            }
        }

        @Override
        public String getLatestContent() {
            synchronized (lock) {
                return latestContentLocked(s);
            }
        }

        @Override
        public YWMessage getLastestMessage() {
            synchronized (lock) {
                return s.last();
            }
        }

        @Override
        public YWMessageLoader getMessageLoader() {
            return s.loader;
        }

        @Override
        public boolean isTop() {
            synchronized (lock) {
                return s.top;
            }
        }

        @Override
        public String toString() {
            return "YWConversation{" + s.convId + " of " + s.ownerId + "}";
        }
    }

    private final class SysConvImpl extends YWSystemConversation {
        final ConvState s;

        SysConvImpl(ConvState s) {
            this.s = s;
        }

        @Override
        public String getConversationId() {
            return s.convId;
        }

        @Override
        public YWConversationType getConversationType() {
            return s.type;
        }

        @Override
        public YWConversationBody getConversationBody() {
            return s.body;
        }

        @Override
        public long getLatestTimeInMillisecond() {
            synchronized (lock) {
                return latestTimeLocked(s);
            }
        }

        @Override
        public int getUnreadCount() {
            synchronized (lock) {
                return s.unread;
            }
        }

        @Override
        public String getLatestContent() {
            synchronized (lock) {
                return latestContentLocked(s);
            }
        }

        @Override
        public YWMessage getLastestMessage() {
            synchronized (lock) {
                return s.last();
            }
        }

        @Override
        public YWMessageLoader getMessageLoader() {
            return s.loader;
        }

        @Override
        public boolean isTop() {
            synchronized (lock) {
                return s.top;
            }
        }

        @Override
        public void accept(YWSystemMessage message, IWxCallback callback) {
            acceptSystemMessage(s.ownerId, message).deliverTo(callback);
        }

        @Override
        public void reject(YWSystemMessage message, IWxCallback callback) {
            rejectSystemMessage(s.ownerId, message).deliverTo(callback);
        }

        @Override
        public List<YWMessage> getMessageList() {
            return s.loader.live;
        }

        @Override
        public String toString() {
            return "YWSystemConversation{" + s.convId + " of " + s.ownerId + "}";
        }
    }

    private final class LoaderImpl extends YWMessageLoader {
        final ConvState s;
        /** Changed on the main looper only. */
        final ArrayList<YWMessage> live = new ArrayList<YWMessage>();
        boolean loaded;
        final CopyOnWriteArrayList<IYWMessageListener> listeners = new CopyOnWriteArrayList<IYWMessageListener>();

        LoaderImpl(ConvState s) {
            this.s = s;
        }

        @Override
        public List<YWMessage> loadMessage(int count, final IWxCallback callback) {
            final List<Message> snap;
            synchronized (lock) {
                int n = Math.max(count, 0);
                int from = Math.max(0, s.history.size() - n);
                snap = new ArrayList<Message>(s.history.subList(from, s.history.size()));
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    live.clear();
                    live.addAll(snap);
                    loaded = true;
                }
            });
            Result.ok(live).deliverTo(callback);
            return live;
        }

        @Override
        public void loadMoreMessage(final IWxCallback callback) {
            post(new Runnable() {
                @Override
                public void run() {
                    List<Message> older;
                    synchronized (lock) {
                        int end = s.history.size();
                        if (!live.isEmpty()) {
                            long firstId = live.get(0).getMsgId();
                            end = 0;
                            for (int i = 0; i < s.history.size(); i++) {
                                if (s.history.get(i).getMsgId() == firstId) {
                                    end = i;
                                    break;
                                }
                            }
                        }
                        int from = Math.max(0, end - PAGE_SIZE);
                        older = new ArrayList<Message>(s.history.subList(from, end));
                    }
                    live.addAll(0, older);
                    loaded = true;
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<YWMessage>(older));
                    }
                }
            });
        }

        @Override
        public void deleteAllMessage() {
            Batch b = new Batch();
            synchronized (lock) {
                s.history.clear();
                s.unread = 0;
                b.runs.add(new Runnable() {
                    @Override
                    public void run() {
                        live.clear();
                        for (IYWMessageListener l : listeners) {
                            l.onItemUpdated();
                        }
                    }
                });
                b.touchedUsers.add(s.ownerId);
            }
            flush(b);
        }

        @Override
        public void deleteMessage(YWMessage message) {
            if (message == null) {
                return;
            }
            Batch b = new Batch();
            synchronized (lock) {
                deleteMessageLocked(s, message.getMsgId(), b);
            }
            flush(b);
        }

        @Override
        public void addMessageListener(IYWMessageListener listener) {
            if (listener != null) {
                listeners.addIfAbsent(listener);
            }
        }

        @Override
        public void removeMessageListener(IYWMessageListener listener) {
            listeners.remove(listener);
        }
    }

    /** Owner of a conversation handed out by this store (null for foreign objects). */
    public String getConversationOwner(YWConversation conversation) {
        if (conversation instanceof ConvImpl) {
            return ((ConvImpl) conversation).s.ownerId;
        }
        if (conversation instanceof SysConvImpl) {
            return ((SysConvImpl) conversation).s.ownerId;
        }
        return null;
    }

    /** Peer user id of a P2P conversation, tribe id of a tribe one (as text), identity otherwise. */
    public String getConversationTarget(YWConversation conversation) {
        ConvState s = conversation instanceof ConvImpl ? ((ConvImpl) conversation).s
                : conversation instanceof SysConvImpl ? ((SysConvImpl) conversation).s : null;
        if (s == null) {
            return null;
        }
        if (s.type == YWConversationType.P2P) {
            return s.peerId;
        }
        if (s.type == YWConversationType.Tribe) {
            return String.valueOf(s.tribeId);
        }
        return s.convId;
    }
}
