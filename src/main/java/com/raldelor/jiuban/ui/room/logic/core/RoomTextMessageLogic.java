/*
 * Collects the text shown in a room's chat panel and its private-message panel, and raises gift,
 * level and banner events from the same server payloads. Public add methods take a JSON string or
 * message, post the work to one background HandlerThread, and under the object's lock parse it and
 * append entries to a cache list while counting them. The UI later calls notifyMessageChanged,
 * which moves the cached entries for the current mode into the displayed list, trims it to 200 and
 * tells observers how many arrived. init must run on the main thread before any add call has
 * effect, and release stops the thread and empties all state.
 */
package com.raldelor.jiuban.ui.room.logic.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.ClearBackpackMsg;
import com.raldelor.jiuban.api.bean.Gifts;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.api.bean.WateringGift;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.logic.callback.RoomBannerCallback;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ExpUpMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.LevelUpMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.RoomLevelMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.SendGiftMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.TaskProcessMessage;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.util.VUiKit;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. Every mutation of the lists, counters and flags happens while holding
 * this object's monitor, either in a synchronized method or inside a posted runnable that
 * synchronizes on RoomTextMessageLogic.this.
 */
public class RoomTextMessageLogic extends BaseLogic implements NoticeCallback.InviteNotice {
    private static final String TAG = "RoomTextMessageLogic";

    /**
     * Created by init and discarded by release. A null mBackgroundHandler makes every public add
     * method return at once, so messages that arrive before init or after release are dropped.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    /**
     * Upper bound on a displayed list after a merge, applied to messageList and privateMsgList
     * separately.
     */
    private static final int MAX_CHAT_MSG = 200;
    /**
     * Minimum gap in milliseconds between two notices from addDaoluanMessage for the same user.
     */
    private static final long DAOLUAN_TIME = 30 * 1000;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RoomTextMessageLogic instance;

    /**
     * Background work appends to messageListCache. Only notifyMessageChanged moves its entries
     * into messageList, which is the list the UI reads, so the displayed list changes only at
     * those points.
     */
    private List<ChatMessage> messageListCache = new ArrayList<ChatMessage>();
    private List<ChatMessage> messageList = new ArrayList<ChatMessage>();

    private String customAnnouncement;

    /**
     * Private counterparts of the two lists above, filled by addPrivateMessage and merged only
     * while isInPrivateMode is true.
     */
    private List<ChatMessage> privateMsgListCache = new ArrayList<ChatMessage>();
    private List<ChatMessage> privateMsgList = new ArrayList<ChatMessage>();

    /**
     * Maps a user id to the time in milliseconds of the last notice shown for that user by
     * addDaoluanMessage. delDaoluanMessage and cleanDatas remove entries.
     */
    private Map<Long, Long> daoluanMap = new HashMap<Long, Long>();
    private boolean isMoreData = false;
    /**
     * True once a received private message (chat type 3) or an invite notice (type 6) is cached
     * and not yet merged in private mode or cleared by initMessageStatus. notifyMessageChanged
     * reports it to observers.
     */
    public boolean isMorePrivate = false;

    /**
     * Number of entries added to each cache since its last merge. notifyMessageChanged merges and
     * notifies only when the relevant count is above zero.
     */
    private int newCount = 0;
    private int newPrivateCount = 0;

    public boolean isInPrivateMode = false;
    /**
     * The isMorePrivate value last sent through onRoomPrivateMessage. It lets notifyMessageChanged
     * fire that callback only when the value changes.
     */
    private boolean orgHasNewPrivateMessage = false;

    private UserLogic userLogic;
    private boolean isInit = false;
    /**
     * When non-null, sendMessage sends to this user privately instead of to the room.
     */
    private UserInfo privateUser = null;

    /**
     * Ensures the official message is added at most once per init/release cycle.
     */
    private boolean isOffcialAdded = false;
    private boolean isCustomAnnounceAdded = false;
    /**
     * Read once when the singleton is built. addCustomAnnouncementMessage falls back to it for an
     * empty announcement.
     */
    private String defAnnounce = getString(R.string.room_announcement_default);

    /**
     * Double-checked locking: the unsynchronized null test skips the lock after the first
     * creation, and the second test inside the lock stops two threads from each building an
     * instance.
     */
    public static RoomTextMessageLogic getInstance() {
        if (instance == null) {
            synchronized (RoomTextMessageLogic.class) {
                if (instance == null) {
                    instance = new RoomTextMessageLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the object. The UserLogic is fetched once
     * and later used to resolve nicknames for addDaoluanMessage.
     */
    private RoomTextMessageLogic() {
        userLogic = AppLogic.INSTANCE.getLogic(UserLogic.class);
    }

    /**
     * cleanDatas must run before the private notice is added, or the notice would be wiped. The
     * notice goes straight into privateMsgList rather than the cache, so it is visible without a
     * merge and is not counted in newPrivateCount.
     */
    @Override
    public synchronized void init() {
        // Throws or logs off the main thread, so init, release and initMessageStatus all run on
        // the same thread.
        ToolUtil.checkMainThread();

        cleanDatas();
        // Reuses an existing handler, so a second init without release does not start another
        // thread.
        initBackgroundHandler();

        // Set before the observer is registered, so an invite that arrives right after
        // registration passes the isInit check in its runnable.
        isInit = true;
        // 私聊事项说明，没用线程
        ChatMessage notice = new ChatMessage();
        notice.setMessage(ToolUtil.getString(R.string.private_message_nortice));
        notice.setChatType(1);
        privateMsgList.add(notice);

        // Registers for NoticeCallback.InviteNotice, which delivers onInviteNotice.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    /**
     * Because release is synchronized, it waits for any runnable currently holding the lock.
     * Clearing isInit means any runnable that still gets to run afterwards returns without
     * touching the emptied lists.
     */
    public synchronized void release() {
        ToolUtil.checkMainThread();

        isInit = false;
        // Quitting the looper discards runnables still queued. Setting the handler to null then
        // makes new add calls return early.
        quitBackgroundThread();
        cleanDatas();
    }

    /**
     * Resets every list, counter and flag that init and the add methods rely on.
     * orgHasNewPrivateMessage is not among them.
     */
    private void cleanDatas() {
        messageList.clear();
        messageListCache.clear();
        privateMsgList.clear();
        privateMsgListCache.clear();
        daoluanMap.clear();
        isMoreData = false;
        isOffcialAdded = false;
        isMorePrivate = false;
        newCount = 0;
        newPrivateCount = 0;
        isCustomAnnounceAdded = false;
        isInPrivateMode = false;
        privateUser = null;
        customAnnouncement = "";
    }

    /**
     * The thread runs at background priority and is started before its looper is requested,
     * because getLooper waits for a started thread to prepare one.
     */
    private void initBackgroundHandler() {
        if (mBackgroundHandler == null) {
            if (mBackgroundThread == null) {
                mBackgroundThread = new HandlerThread(
                        "RoomTextMessageLogic_update",
                        Process.THREAD_PRIORITY_BACKGROUND);
                mBackgroundThread.start();
            }
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    /**
     * A no-op when never initialized. Nulling both fields lets the next init build a fresh thread.
     */
    private void quitBackgroundThread() {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.getLooper().quit();
        mBackgroundHandler = null;
        mBackgroundThread = null;
    }

    public UserInfo getPrivateUser() {
        return privateUser;
    }

    public void setPrivateUser(UserInfo user) {
        privateUser = user;
    }

    /**
     * Only acts in private mode. It clears the unread flag and the last reported value together,
     * then pushes false to observers so an unread badge can be cleared without waiting for
     * notifyMessageChanged.
     */
    public synchronized void initMessageStatus() {
        ToolUtil.checkMainThread();
        if (isInPrivateMode) {
            isMorePrivate = false;
            orgHasNewPrivateMessage = false;
            NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomPrivateMessage.class)
                    .onRoomPrivateMessage(isMorePrivate);
        }
    }

    /**
     * Returns the live displayed list for the current mode, not a copy, so callers see it change
     * at the next merge.
     */
    public synchronized List<ChatMessage> getMessageList() {
        return isInPrivateMode ? privateMsgList : messageList;
    }

    public synchronized boolean isOffcialAdded() {
        return isOffcialAdded;
    }

    /**
     * Parses one chat message on the background thread. A VIP sender per ToolUtil.isVIP gets chat
     * type 5 before the message is cached.
     */
    public void addChatMessage(final String message) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    ChatMessage newMessage = JsonUtils.JsonToObject(message,
                            ChatMessage.class);
                    if (ToolUtil.isVIP(newMessage.getVip())) {
                        newMessage.setChatType(5);
                    }
                    addMessage(newMessage);
                }
            }
        });
    }

    /**
     * Same as addChatMessage for a JSON array of messages. Null array elements are skipped, and
     * each remaining element is cached and counted on its own.
     */
    public void addMutiChatMessage(final String message) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    Type mutiChatType = new TypeToken<ArrayList<ChatMessage>>() {
                    }.getType();
                    List<ChatMessage> mutiChat = JsonUtils.JsonToObject(message,
                            mutiChatType);
                    for (ChatMessage chat : mutiChat) {
                        if (chat == null) {
                            continue;
                        }
                        if (ToolUtil.isVIP(chat.getVip())) {
                            chat.setChatType(5);
                        }
                        addMessage(chat);
                    }
                }
            }
        });
    }

    /**
     * Replaces every '+' before sending, so "1+1" goes out as "1%2B1". The route depends only on
     * privateUser: set means a private message to that user, null means the room chat.
     */
    public void sendMessage(String msg) {
        UserInfo receiverUserInfo = getPrivateUser();
        String chatText = msg.replace("+", "%2B");
        if (receiverUserInfo != null) {
            RoomLogic.getInstance().sendPrivateMessage(
                    receiverUserInfo.getNick(),
                    receiverUserInfo.getUserID(),
                    chatText);
        } else {
            RoomLogic.getInstance().sendChatMessage(chatText);
        }
    }

    /**
     * A received private message gets chat type 3 and goes into both caches. It counts toward
     * newCount and newPrivateCount, and it sets isMorePrivate.
     */
    public void addPrivateChatMessage(final String message) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    ChatMessage newMessage = JsonUtils.JsonToObject(message,
                            ChatMessage.class);
                    newMessage.setChatType(3);
                    addMessage(newMessage);
                    addPrivateMessage(newMessage);
                }
            }
        });
    }

    /**
     * A private message sent by the current user gets chat type 4 and also goes into both caches.
     * Type 4 does not set isMorePrivate, so one's own messages never raise the unread flag.
     */
    public void addSendPrivateMessage(final ChatMessage message) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    message.setChatType(4);
                    addMessage(message);
                    addPrivateMessage(message);
                }
            }
        });
    }


    /**
     * Turns an invite into a chat type 6 entry in the private cache only. The room ID from the
     * notice is stored in the entry's user id field, and the subtitle becomes its text.
     */
    @Override
    public void onInviteNotice(final NoticeMessage msg) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    Logger.info(TAG, "RoomTextMessageLogic::onInviteNotice");
                    ChatMessage notice = new ChatMessage();
                    notice.setChatType(6);
                    notice.setMessage(msg.getDetail().getNoticeContent().getSubTitle());
                    notice.setUserId(msg.getDetail().getNoticeContent().getRoomID());
                    addPrivateMessage(notice);
                }
            }
        });
    }

    /**
     * Builds a chat type 2 notice. The second string goes into the nick field, and callers use it
     * for right-hand text such as a gold reward. Callers run inside a posted runnable that already
     * holds the lock.
     */
    private void addNoticeMessage(final String srcMessage, final String rightMessage) {
        Logger.info(TAG, "RoomTextMessageLogic::addNoticeMessage");
        ChatMessage message = new ChatMessage();
        message.setMessage(srcMessage);
        message.setNick(rightMessage);
        message.setChatType(2);
        addMessage(message);
    }

    /**
     * Same notice with sender and receiver ids attached. Callers pass -1 as the sender when there
     * is none.
     */
    private void addNoticeMessage(String srcMessage, String rightMessage,
                                  long senderId, long receiverId) {
        Logger.info(TAG, "RoomTextMessageLogic::addNoticeMessage");
        ChatMessage message = new ChatMessage();
        message.setMessage(srcMessage);
        message.setNick(rightMessage);
        message.setSenderId(senderId);
        message.setReceiverId(receiverId);
        message.setChatType(2);
        addMessage(message);
    }

    /**
     * Ignores the current user's own id before posting. The map check then limits notices to one
     * per user per DAOLUAN_TIME.
     */
    public void addDaoluanMessage(final long userID) {
        Logger.info(TAG, "RoomTextMessageLogic::addDaoluanMessage %d", userID);
        if (mBackgroundHandler == null || getUID() == userID) {
            return;
        }

        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    boolean isShow = false;
                    // Trace for one user: a call at t=0 shows and stores 0; a call at t=20000 is
                    // skipped; a call at t=31000 shows and stores 31000. A gap of exactly 30000 is
                    // skipped, because the test is strictly greater.
                    if (!daoluanMap.containsKey(userID)) {
                        daoluanMap.put(userID, System.currentTimeMillis());
                        isShow = true;
                    } else {
                        long orgTime = daoluanMap.get(userID);
                        long nowTime = System.currentTimeMillis();
                        long intervalTime = nowTime - orgTime;
                        if (intervalTime > DAOLUAN_TIME) {
                            isShow = true;
                            daoluanMap.put(userID, nowTime);
                        }
                    }

                    if (!isShow) {
                        return;
                    }

                    // Without cached user info, the notice falls back to the id-only text. With
                    // it, the notice includes the nickname and the id.
                    UserInfo userInfo = userLogic.getUserInfo(userID);
                    String noticeString = ToolUtil.getString(R.string.room_daoluan_notice_none, userID);
                    if (null != userInfo) {
                        noticeString = getString(R.string.room_daoluan_notice_name, userInfo
                                .getNick(), userID);
                    }
                    addNoticeMessage(noticeString, "");
                }
            }
        });
    }

    /**
     * Dropping the entry means the next addDaoluanMessage for that user shows at once, whatever
     * the time since the last notice.
     */
    public void delDaoluanMessage(final long userID) {
        Logger.info(TAG, "RoomTextMessageLogic::delDaoluanMessage %d", userID);
        if (mBackgroundHandler == null) {
            return;
        }

        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    if (daoluanMap.containsKey(userID)) {
                        daoluanMap.remove(userID);
                    }
                }
            }
        });

    }

    /**
     * The outer flag test is an unlocked early exit. The test inside the runnable is needed
     * because several posts can be queued before the first one sets the flag.
     */
    public void addOfficiaMessage(final String srcMessage) {
        if (mBackgroundHandler == null || isOffcialAdded) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    if (isOffcialAdded) {
                        return;
                    }
                    Logger.info(TAG,
                            "RoomTextMessageLogic::addOfficialMessage");
                    ChatMessage message = new ChatMessage();
                    message.setMessage(srcMessage);
                    message.setChatType(1);
                    addMessage(message);

                    isOffcialAdded = true;
                }
            }
        });
    }

    /**
     * An empty message means the default announcement. The outer check skips posting when that
     * same text has already been added.
     */
    public void addCustomAnnouncementMessage(final String message) {
        if (mBackgroundHandler == null) {
            return;
        }

        final String announce = TextUtils.isEmpty(message) ? defAnnounce : message;
        if (isCustomAnnounceAdded && TextUtils.equals(customAnnouncement, announce)) {
            return;
        }

        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    // Recomputed under the lock, because customAnnouncement may have changed
                    // between posting and running.
                    String announce = defAnnounce;
                    if (!TextUtils.isEmpty(message)) {
                        // A non-empty announcement equal to the current one adds nothing.
                        if (TextUtils.equals(message, customAnnouncement)) {
                            return;
                        }
                        announce = message;
                    }

                    // The default text is added only when RoomLogic.isOW() is true and no
                    // announcement has been added yet. For example, with an empty message and
                    // isOW() false nothing is added; with isOW() true on the first call, a chat
                    // type 8 entry holding the default text is added.
                    if (TextUtils.equals(defAnnounce, announce) && (!RoomLogic.getInstance().isOW() || isCustomAnnounceAdded)) {
                        return;
                    }

                    ChatMessage cm = new ChatMessage();
                    cm.setMessage(announce);
                    cm.setChatType(8);
                    addMessage(cm);
                    customAnnouncement = announce;
                    isCustomAnnounceAdded = true;
                }
            }
        });
    }

    /**
     * Parses the same payload twice: as a SendGiftMessage, flagged as a broadcast for
     * RoomCallback, and as a WateringGift for the banner text.
     */
    public void addGiftBroadcastMessage(final String giftMessage,
                                        final int broadcastID, final int lock) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    SendGiftMessage message = JsonUtils.JsonToObject(giftMessage,
                            SendGiftMessage.class);
                    message.setBroadcast(true);
                    NotificationCenter.INSTANCE.getObserver(RoomCallback.class)
                            .onSendGiftBroadcastMessage(message,
                                    broadcastID);

                    //////////////浇水礼物公告/////////////////
                    WateringGift wateringGift = JsonUtils.JsonToObject(giftMessage,
                            WateringGift.class);
                    List<Gifts> list = wateringGift.getGifts();
                    boolean showBroadcast = false;
                    StringBuilder stringBuilder = new StringBuilder();
                    // The text is the nickname, the fixed phrase, and then each gift's name, "x"
                    // and count, written back to back in list order.
                    stringBuilder.append(wateringGift.getUser().getNick()).append(" 在浇水种树中获得 ");
                    for(Gifts gift : list){
                        stringBuilder.append(gift.getName()).append("x").append(gift.getGiftNum());
                        // The banner fires if any single gift's unit price is at least 2333; the
                        // count does not scale it. With gifts priced 100 and 3000, one banner is
                        // raised holding both gifts.
                        if(gift.getGiftPrice() >= 2333) showBroadcast |= true;
                    }
                    if(showBroadcast){
                        NotificationCenter.INSTANCE.getObserver(RoomBannerCallback.class)
                                .wateringGiftBanner(stringBuilder.toString(),
                                        broadcastID, lock);
                    }
                    //////////////////////////////////////////////
                }
            }
        });
    }

    /**
     * Adds a chat notice for a gift, notifies RoomCallback only for the room being shown, and may
     * raise a banner based on the total price.
     */
    public void addGiftMessage(final String giftMessage,
                               final int current, final int destRoomID, final int lock) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    SendGiftMessage message = JsonUtils.JsonToObject(giftMessage,
                            SendGiftMessage.class);
                    message.setBroadcast(false);

                    //礼物飞屏消息
                    String bannerString = ToolUtil.getString(R.string.room_send_gift_message,
                            message.getSender().getNick(), message.getReceiver().getNick(),
                            message.getGift().getName(), message.getNumber());

                    // The receiver test comes first, so when the current user both sends and
                    // receives, the receiver becomes the R.string.you text and the sender keeps
                    // their nickname. Otherwise the sender becomes R.string.you if it is the
                    // current user, else both nicknames are used. bannerString always keeps both
                    // nicknames.
                    String giftNotice = ((message.getReceiver().getUserID() == getUID())
                            ? ToolUtil.getString(R.string.room_send_gift_message,
                            message.getSender().getNick(), ToolUtil.getString(R.string.you),
                            message.getGift().getName(), message.getNumber()) :
                            ((message.getSender().getUserID() == getUID())
                                    ? ToolUtil.getString(R.string.room_send_gift_message,
                                    ToolUtil.getString(R.string.you),
                                    message.getReceiver().getNick(),
                                    message.getGift().getName(),
                                    message.getNumber()) :
                                    ToolUtil.getString(R.string.room_send_gift_message,
                                            message.getSender().getNick(),
                                            message.getReceiver().getNick(),
                                            message.getGift().getName(),
                                            message.getNumber())));
                    //获得金币
                    String secondTitle = ((message.getReward() != null && message.getReward().getGold() > 0 &&
                            message.getReward().getGrowth() > 0) ?
                            ToolUtil.getString(R.string.room_send_gift_gain_gold_exp,
                                    R.drawable.ic_gain_gold_exp, message.getReward().getGold(),
                                    message.getReward().getGrowth()) :
                            ((message.getReward() != null && message.getReward().getGold() > 0) ?
                                    ToolUtil.getString(R.string.room_send_gift_gain_gold,
                                            R.drawable.ic_gain_gold_exp,
                                            message.getReward().getGold()) : ""));
                    addNoticeMessage(giftNotice, secondTitle,
                            message.getSender().getUserID(),
                            message.getReceiver().getUserID());

                    // Only a gift for the room identified by current reaches onSendGiftMessage.
                    // The notice above is added in every case.
                    if (current == destRoomID) {
                        NotificationCenter.INSTANCE.getObserver(
                                RoomCallback.class).onSendGiftMessage(message);
                    }

                    // Worked values: price 52 × 10 = 520 gives a normal banner; 2333 × 1 gives a
                    // luxury banner with the room id and lock; 519 × 1 gives no banner.
                    long totalPrice = message.getGift().getPrice() * message.getNumber();

                    if (totalPrice >= 520) {
                        if (totalPrice < 2333) {
                            NotificationCenter.INSTANCE.getObserver(
                                    RoomBannerCallback.class).normalGiftBanner(
                                    bannerString);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(
                                    RoomBannerCallback.class).luxuryGiftBanner(
                                    bannerString, destRoomID, lock);
                        }
                    }
                }
            }
        });
    }

    /**
     * Updates the chat with a level-up notice and forwards the parsed message to RoomCallback.
     */
    public void addUserLevelUpMessage(final String jsonString) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    LevelUpMessage message = JsonUtils.JsonToObject(jsonString,
                            LevelUpMessage.class);
                    if (message.getUser().getUserID() == getUID()) {
                        int level = message.getLevel();
                        // The session's level is set through VUiKit.post rather than directly on
                        // the background thread. level is copied into a local first so the inner
                        // runnable can capture it.
                        VUiKit.post(new Runnable() {
                            @Override
                            public void run() {
                                SessionManager.getInstance().getSession().getUser().setLevel(level);
                            }
                        });

                    }

                    String nick = message.getUser().getNick();
                    if (message.getUser().getUserID() == getUID()) {
                        nick = ToolUtil.getString(R.string.you);
                    }

                    // A non-empty msg selects the bonus variant with msg as its third argument.
                    // Both variants pass -1 as the sender and the levelled user as the receiver.
                    if (!TextUtils.isEmpty(message.getMsg())) {
                        //如果提供了奖励的钻石,则显示
                        String msg = ToolUtil.getString(
                                R.string.level_up_message_with_bonus, nick,
                                message.getLevel(), message.getMsg());
                        addNoticeMessage(msg, "",
                                -1, message.getUser().getUserID());
                    } else {
                        String msg = ToolUtil.getString(R.string.level_up_message,
                                nick, message.getLevel());
                        addNoticeMessage(msg, "",
                                -1, message.getUser().getUserID());
                    }

                    NotificationCenter.INSTANCE.getObserver(
                            RoomCallback.class).onUserLevelUpMessage(message);
                }
            }
        });
    }

    /**
     * Only the current user's own experience gain adds a chat notice, while every ExpUpMessage is
     * forwarded to observers.
     */
    public void addUserExpUpMessage(final String jsonString) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    ExpUpMessage message = JsonUtils.JsonToObject(jsonString,
                            ExpUpMessage.class);
                    if (message.getUser().getUserID() == getUID()) {
                        String msg = ToolUtil.getString(R.string.room_exp_up_notice, message.getGrowth());
                        addNoticeMessage(msg, "",
                                -1, message.getUser().getUserID());
                    }

                    NotificationCenter.INSTANCE.getObserver(
                            RoomCallback.class).onUserExpUpMessage(message);
                }
            }
        });
    }

    /**
     * Same split: the task text joins the chat only for the current user, and observers always
     * receive the message.
     */
    public void addFamilyTaskProcessMessage(final String jsonString) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    TaskProcessMessage message = JsonUtils.JsonToObject(jsonString,
                            TaskProcessMessage.class);
                    if (message.getUser().getUserID() == getUID()) {
                        addNoticeMessage(message.getMsg(), "");
                    }

                    NotificationCenter.INSTANCE.getObserver(
                            RoomCallback.class).onTaskProcessMessage(message);
                }
            }
        });
    }

    /**
     * The notice names the user whose level changed, or R.string.you when it is the current user.
     * The current user's id is stored as the sender.
     */
    public void addMemberLevelChangedMessage(final String jsonString) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    if (!isInit) {
                        return;
                    }

                    RoomLevelMessage message = JsonUtils.JsonToObject(jsonString,
                            RoomLevelMessage.class);
                    String msg = ToolUtil.getString(R.string.room_memeber_level_change, message.getUser()
                            .getNick(), message.getMsg());
                    long uid = getUID();
                    if (message.getUser().getUserID() == uid) {
                        msg = ToolUtil.getString(R.string.room_memeber_level_change,
                                ToolUtil.getString(R.string.you), message.getMsg());
                    }
                    addNoticeMessage(msg, "",
                            uid, message.getUser().getUserID());

                    NotificationCenter.INSTANCE.getObserver(
                            RoomCallback.class).onSetRoomMemberLevel(message);
                }
            }
        });
    }

    /**
     * Merges only the list for the current mode. The other mode's cache and count keep growing
     * until the mode matches on a later call. For example, a private message received in public
     * mode is merged into the public list here, while its private copy waits.
     */
    public synchronized void notifyMessageChanged() {
        if (isInPrivateMode) {
            if (newPrivateCount > 0) {
                mergePrivateList();
                NotificationCenter.INSTANCE.getObserver(
                        RoomCallback.RoomPrivateMessage.class)
                        .onRoomPrivateMessageChanged(newPrivateCount);
                isMorePrivate = false;
                newPrivateCount = 0;
            }
        } else {
            if (newCount > 0) {
                mergeList();
                NotificationCenter.INSTANCE
                        .getObserver(RoomCallback.RoomMessage.class)
                        .onRoomMessageChanged(newCount);
                isMoreData = false;
                newCount = 0;
            }
        }

        // Runs in either mode. In public mode, a newly received private message flips
        // isMorePrivate to true, so observers get onRoomPrivateMessage(true) once and not on later
        // calls.
        if (orgHasNewPrivateMessage != isMorePrivate) {
            NotificationCenter
                    .INSTANCE
                    .getObserver(RoomCallback.RoomPrivateMessage.class)
                    .onRoomPrivateMessage(isMorePrivate);

            orgHasNewPrivateMessage = isMorePrivate;
        }
    }

    /**
     * Trace: 190 shown plus 15 cached gives 205, so the 5 oldest are removed and 185 + 15 = 200
     * remain. Removal stops when messageList is empty, so a cache larger than 200 is added whole.
     */
    private void mergeList() {
        if (newCount <= 0) {
            return;
        }

        if (isInPrivateMode) {
            return;
        }

        isMoreData = false;
        int size = messageList.size() + messageListCache.size();
        if (size > MAX_CHAT_MSG) {
            int del = size - MAX_CHAT_MSG;
            for (int i = 0; i < del; i++) {
                if (messageList.size() > 0) {
                    messageList.remove(0);
                }
            }
        }

        messageList.addAll(messageListCache);
        messageListCache.clear();
    }

    /**
     * Same trimming as mergeList, but only in private mode. The notice added by init sits at the
     * head of privateMsgList, so it is the first entry trimmed.
     */
    private void mergePrivateList() {
        if (newPrivateCount <= 0) {
            return;
        }

        // Clears the unread flag only when the private entries are actually merged for display.
        if (isInPrivateMode) {
            isMorePrivate = false;
            int size = privateMsgList.size() + privateMsgListCache.size();
            if (size > MAX_CHAT_MSG) {
                int del = size - MAX_CHAT_MSG;
                for (int i = 0; i < del; i++) {
                    if (privateMsgList.size() > 0) {
                        privateMsgList.remove(0);
                    }
                }
            }

            privateMsgList.addAll(privateMsgListCache);
            privateMsgListCache.clear();
        }
    }

    /**
     * Entries without text are neither cached nor counted. Every stored entry raises
     * newPrivateCount, but only types 3 and 6 set the unread flag.
     */
    private void addPrivateMessage(ChatMessage message) {
        if ((message == null) || TextUtils.isEmpty(message.getMessage())) {
            return;
        }

        privateMsgListCache.add(message);

        // 收到的私聊或邀请才提示有新私聊
        if (message.getChatType() == 3 || message.getChatType() == 6) {
            isMorePrivate = true;
        }

        newPrivateCount++;
    }

    /**
     * Entries without text are dropped here, so newCount counts only entries that are really in
     * the cache.
     */
    private void addMessage(ChatMessage message) {
        if ((message == null) || TextUtils.isEmpty(message.getMessage())) {
            return;
        }

        messageListCache.add(message);
        isMoreData = true;
        newCount++;
    }

    /**
     * Builds an HTML-coloured notice saying a whole backpack was given, with "你" in place of the
     * current user's name on either side. The same string, the total value and the room id go to
     * onSendAllGift.
     */
    public void sendAllBackpackGift(final String bizData) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    ClearBackpackMsg message = JsonUtils.JsonToObject(bizData,
                            ClearBackpackMsg.class);
                    long myUid = getUID();

                    String senderNick = message.getSender().getNick();
                    // The int user ids widen to long when compared with myUid.
                    int senderId = message.getSender().getUserID();
                    String receiverNick = message.getReceiver().getNick();
                    int receiverId = message.getReceiver().getUserID();
                    String sendName = senderId == myUid ? "你" : senderNick;
                    String receiverName = receiverId == myUid ? "你" : receiverNick;

                    long value = message.getTotalValue();
                    long roomId = message.getRoomID();

                    StringBuilder sb = new StringBuilder();
                    sb.append("<font color='#e2dd8a'>")
                            .append(sendName).append("  将整个背包礼物送给了  ").append(receiverName).append("  价值")
                            .append(value).append("钻")
                            .append("</font>");

                    addNoticeMessage(sb.toString(), "", senderId, receiverId);

                    NotificationCenter.INSTANCE.getObserver(
                            RoomCallback.class).onSendAllGift(sb.toString(), value, roomId);
                }
            }
        });

    }

    /**
     * Adds a notice only when the current user is the receiver, checked first, or the sender. A
     * transfer between two other users adds nothing. The gift-message format is reused with the
     * literal name "钻石" and the total value in the count position.
     */
    public void sendDiamond(final String bizData) {
        if (mBackgroundHandler == null) {
            return;
        }
        mBackgroundHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (RoomTextMessageLogic.this) {
                    ClearBackpackMsg message = JsonUtils.JsonToObject(bizData,
                            ClearBackpackMsg.class);
                    long myUid = getUID();

                    int senderId = message.getSender().getUserID();
                    int receiverId = message.getReceiver().getUserID();

                    long value = message.getTotalValue();

                    if (message.getReceiver().getUserID() == myUid) {
                        //收到钻
                        String msg = ToolUtil.getString(R.string.room_send_gift_message,
                                message.getSender().getNick(), ToolUtil.getString(R.string.you),
                                "钻石", value);
                        addNoticeMessage(msg, "", senderId, receiverId);
                    } else if (message.getSender().getUserID() == myUid) {
                        //送出钻
                        String msg = ToolUtil.getString(R.string.room_send_gift_message,
                                ToolUtil.getString(R.string.you), message.getReceiver().getNick(), "钻石",
                                value);
                        addNoticeMessage(msg, "", senderId, receiverId);
                    }
                }
            }
        });

    }
}
