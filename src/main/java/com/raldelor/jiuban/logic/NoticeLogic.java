package com.raldelor.jiuban.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.galnoro.common.commonUtils.eventUtils.EventBusUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.NoticeList;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.service.message.SocketServiceManager;
import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.raldelor.jiuban.service.message.protocol.GetNoticeInfoMessage;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.raldelor.jiuban.ui.SplashActivity;
import com.raldelor.jiuban.ui.openim.custom.CustomSampleHelper;
import com.raldelor.jiuban.ui.room.data.RoomInfo;

/**
 * Notification centre of the app.
 *
 * <ul>
 * <li>Unread counts: {@link #queryNoticeInfo()} asks the socket server (31050); its answer, and
 * any pushed notice (both 32050), update the one {@link NoticeMessage.UnreadCountEntity} that
 * {@link #getUnreadInfo()} hands out (never null; screens reset single counters in place) and go
 * to {@link NoticeCallback.NoticeInfo} observers.</li>
 * <li>A pushed notice ({@code detail} in a 32050 without clientMsgId) becomes a system
 * notification on channel SYS_NOTICE. Tapping
 * it starts SplashActivity with the int extra {@code message} (the notice type) and the long extra
 * {@code data} (room or family id); Splash hands its intent to MainActivity, whose handleIntent
 * routes by those two extras. Notices that open the notice centre share notification id 1, the
 * others use their type as id, which is what the screens pass to {@link #clearNotification(int)}.
 * Family notices and task rewards also reach their observers.</li>
 * <li>The notice centre's list, paged: {@link #queryFirstNoticeList()} /
 * {@link #queryMoreNoticeList()} on {@code notice/list}.</li>
 * <li>The "in room" notification (id 99) of {@link #showRoomNotification(RoomInfo)}.</li>
 * </ul>
 */
public class NoticeLogic extends BaseLogic {

    private static final String TAG = "NoticeLogic";

    /**
     * Which part of the messages tab a count belongs to (NoticeCallback.IMMessageNotice).
     */
    public enum ConvergentMsgNotice {
        NOTICE_SYSTEM,
        NOTICE_RONGIM_MSG
    }

    /** Notice types; each is also the jump type MainActivity.handleIntent reads from "message". */
    public static final int NOTICE_SYSTEM = 1;
    public static final int NOTICE_ROOM_INVITE = 2;
    public static final int NOTICE_ROOM = 3;
    public static final int NOTICE_GIFT = 5;
    public static final int NOTICE_FOLLOW = 6;
    public static final int NOTICE_INCOME = 8;
    public static final int NOTICE_FAMILY = 30;
    public static final int NOTICE_FAMILY_OTHER = 31;
    public static final int NOTICE_MY_FAMILY = 33;
    public static final int NOTICE_IM = 40;
    public static final int NOTICE_IN_ROOM = 99;

    /** detail.familyNoticeType of a family notice (types 30/31/33). */
    public static final int FAMILY_NOTICE_KICKOUT = 1;
    public static final int FAMILY_NOTICE_JOIN_SUCCESS = 2;
    public static final int FAMILY_NOTICE_JOIN_FAILED = 3;
    public static final int FAMILY_NOTICE_TASK_REWARD = 4;

    /** Extras of the notification's intent, as MainActivity.handleIntent reads them. */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_DATA = "data";

    private static final String CHANNEL_SYS_NOTICE = "SYS_NOTICE";

    private static final int COUNT = 20;

    private final NoticeMessage.UnreadCountEntity unreadInfo = new NoticeMessage.UnreadCountEntity();

    /** notice list cursor: "" for the first page, then the server's start of the last page */
    private String noticeStart = "";

    private int clientMsgSeq = 0;

    @Override
    public void init() {
        // Registering lets onEventMainThread receive the socket's 32050 replies and pushes.
        EventBusUtils.register(this);
    }

    public void release() {
        EventBusUtils.unregister(this);
    }

    /**
     * @return the unread counts; always the same object, updated in place
     */
    public NoticeMessage.UnreadCountEntity getUnreadInfo() {
        return unreadInfo;
    }

    /**
     * Asks the socket server for the unread counts; the answer arrives as 32050.
     */
    public void queryNoticeInfo() {
        if (!SessionManager.getInstance().isLogin()) {
            Logger.info(TAG, "NoticeLogic::queryNoticeInfo not logged in");
            return;
        }
        String clientMsgId = System.currentTimeMillis() + "_" + (++clientMsgSeq);
        Logger.info(TAG, "NoticeLogic::queryNoticeInfo clientMsgId:%s", clientMsgId);
        SocketServiceManager.getInstance().send(new GetNoticeInfoMessage(clientMsgId));
    }

    public void onEventMainThread(RecvEvent ev) {
        if (ev.getProtocolId() == BaseMessage.SOCKET_RECEIVE_NOTICE_INFO) {
            Logger.info(TAG, "NoticeLogic::onEventMainThread SOCKET_RECEIVE_NOTICE_INFO: %s", ev.getMsgJson());
            onRecvNoticeInfo(ev.getMsgJson());
        }
    }

    /**
     * Handles one 32050 body: {@code {clientMsgId, newMsg, unreadCount:{...}, detail:{noticeType,
     * familyNoticeType, noticeContent:{...}}}}.
     */
    void onRecvNoticeInfo(String json) {
        NoticeMessage message;
        try {
            message = JsonUtils.JsonToObject(json, NoticeMessage.class);
        } catch (Exception e) {
            Logger.error(TAG, "NoticeLogic::onRecvNoticeInfo bad body: %s", json);
            return;
        }
        if (message == null) {
            return;
        }
        if (message.getUnreadCount() != null) {
            copyCounts(message.getUnreadCount(), unreadInfo);
            NotificationCenter.INSTANCE.getObserver(NoticeCallback.NoticeInfo.class).onGetNoticeInfo(unreadInfo);
        }
        // A reply to queryNoticeInfo echoes its clientMsgId and only refreshes the counts (its
        // detail is a notice already shown); a push (no clientMsgId) announces a new notice.
        NoticeMessage.DetailEntity detail = message.getDetail();
        if (detail != null && TextUtils.isEmpty(message.getClientMsgId())) {
            onRecvNoticeDetail(message, detail);
        }
        NotificationCenter.INSTANCE.getObserver(NoticeCallback.NoticeMessageUpdate.class).onNoticeMessageUpdate();
    }

    /**
     * Copies the server's counters; {@code message} is left alone: it is the IM unread total,
     * which OpenImHelper keeps up to date from the IM itself.
     */
    private static void copyCounts(NoticeMessage.UnreadCountEntity from, NoticeMessage.UnreadCountEntity to) {
        to.setFamily(from.getFamily());
        to.setSysMsg(from.getSysMsg());
        to.setBonus(from.getBonus());
        to.setPlaymate(from.getPlaymate());
        to.setRecharge(from.getRecharge());
        to.setInvite(from.getInvite());
        to.setFollow(from.getFollow());
        to.setGift(from.getGift());
        to.setCash(from.getCash());
    }

    private void onRecvNoticeDetail(NoticeMessage message, NoticeMessage.DetailEntity detail) {
        int type = detail.getNoticeType();
        NoticeMessage.DetailEntity.NoticeContentEntity content = detail.getNoticeContent();
        String title = content == null ? null : content.getTitle();
        String text = content == null ? null : content.getSubTitle();
        long data = 0;

        switch (type) {
            case NOTICE_ROOM_INVITE:
            case NOTICE_ROOM:
                data = content == null ? 0 : content.getRoomID();
                if (type == NOTICE_ROOM_INVITE && content != null) {
                    // Shown in the room's private message list while the user is in a room.
                    NotificationCenter.INSTANCE.getObserver(NoticeCallback.InviteNotice.class).onInviteNotice(message);
                }
                break;
            case NOTICE_FAMILY:
            case NOTICE_FAMILY_OTHER:
            case NOTICE_MY_FAMILY:
                data = content == null ? 0 : content.getFamilyID();
                if (onFamilyNotice(detail, content)) {
                    // A task reward is shown over the current screen, not as a notification.
                    return;
                }
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            return;
        }
        if (isNoticeCentreType(type)) {
            // Mirrors the notice centre's count and newest title into the IM conversation list.
            updateImNotificationCentre(title);
        }
        showNotification(notificationId(type), type, data, title, text, false);
    }

    /**
     * @return true when the notice was a task reward (no system notification then)
     */
    private boolean onFamilyNotice(NoticeMessage.DetailEntity detail,
                                   NoticeMessage.DetailEntity.NoticeContentEntity content) {
        String text = content == null ? "" : content.getSubTitle();
        switch (detail.getFamilyNoticeType()) {
            case FAMILY_NOTICE_KICKOUT:
                refreshMyUserInfo();
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.FamilyNotice.class).onKickoutFamily(text);
                return false;
            case FAMILY_NOTICE_JOIN_SUCCESS:
                refreshMyUserInfo();
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.FamilyNotice.class)
                        .onJoinFamilySuccess(text, content == null ? 0 : content.getFamilyID());
                return false;
            case FAMILY_NOTICE_JOIN_FAILED:
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.FamilyNotice.class).onJoinFamilyFailed(text);
                return false;
            case FAMILY_NOTICE_TASK_REWARD:
                if (content != null) {
                    // (score, description): what ActionBarActivity's reward overlay shows.
                    NotificationCenter.INSTANCE.getObserver(NoticeCallback.FamilyTaskReward.class)
                            .onTaskReward(content.getScore(), content.getType());
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The user's family changed: reload the own user info (session and caches follow).
     */
    private void refreshMyUserInfo() {
        if (SessionManager.getInstance().isLogin() && SessionManager.getInstance().getSession().getUser() != null) {
            getLogic(UserLogic.class).queryUserInfo(getUID());
        }
    }

    private void updateImNotificationCentre(String title) {
        try {
            CustomSampleHelper.setNotificationCenterUnreadCount(
                    unreadInfo.getSysMsg() + unreadInfo.getFamily());
            if (!TextUtils.isEmpty(title)) {
                CustomSampleHelper.setNotificationCenterContent(title);
            }
        } catch (RuntimeException e) {
            // The IM is optional here: without a logged-in IM session there is nothing to mirror.
            Logger.error(TAG, e);
        }
    }

    private static boolean isNoticeCentreType(int type) {
        return type == NOTICE_SYSTEM || (type >= 10 && type <= 14) || (type >= 20 && type <= 22);
    }

    /**
     * All notice-centre types share id 1 (cleared when the notice centre opens); the others use
     * their type.
     */
    private static int notificationId(int type) {
        return isNoticeCentreType(type) ? NOTICE_SYSTEM : type;
    }

    /**
     * Removes the system notification with this id (1 notice centre, 5 gifts, 6 fans, 8 income,
     * 30/31 family, 99 in room).
     */
    public void clearNotification(int id) {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /**
     * Shows the ongoing "in room" notification (id 99); tapping it returns to that room.
     */
    public void showRoomNotification(RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        long roomId = roomInfo.getRoomID();
        String roomTitle = roomInfo.getTitle();
        String text = TextUtils.isEmpty(roomTitle) ? String.valueOf(roomId) : roomTitle;
        showNotification(NOTICE_IN_ROOM, NOTICE_IN_ROOM, roomId, getAppName(), "正在房间：" + text, true);
    }

    private String getAppName() {
        CharSequence label = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
        return label == null ? "" : label.toString();
    }

    private void showNotification(int id, int type, long data, String title, String text, boolean ongoing) {
        Context context = getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_MESSAGE, type);
        if (data > 0) {
            intent.putExtra(EXTRA_DATA, data);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        int icon = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_SYS_NOTICE)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(TextUtils.isEmpty(title) ? getAppName() : title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(!ongoing)
                .setOngoing(ongoing)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        manager.notify(id, notification);
    }

    public void queryFirstNoticeList() {
        queryNoticeList("", true);
    }

    public void queryMoreNoticeList() {
        queryNoticeList(noticeStart, false);
    }

    private void queryNoticeList(String start, final boolean refresh) {
        Logger.info(TAG, "NoticeLogic::queryNoticeList start:%s", start);
        new RequestBuilder<NoticeList>()
                .addParams("_key", getKey())
                .addParams("start", start == null ? "" : start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("notice/list"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String url, int code) {
                        Logger.error(TAG, "NoticeLogic::queryNoticeList errMsg: " + errMsg);
                        NotificationCenter.INSTANCE.getObserver(NoticeCallback.NoticeListInfo.class)
                                .onNoticeListFail(refresh);
                    }
                })
                .successListener(new HttpSuccessEvent<NoticeList>() {
                    @Override
                    public void onSuccess(NoticeList result, String url, int code) {
                        noticeStart = result.getStart();
                        NotificationCenter.INSTANCE.getObserver(NoticeCallback.NoticeListInfo.class)
                                .onNoticeListInfo(result, refresh, result.getMore() == 1);
                    }
                })
                .build();
    }
}
