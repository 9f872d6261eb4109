/*
 * Drives a client's stay in a voice room through the socket service and the media SDK. joinRoom
 * first logs in if needed and holds the room id until the login reply comes back. It then sends an
 * enter request guarded by a ten-second timeout; the enter reply joins the media room, and the
 * media callback onJoinRoomState reports whether the join worked. Socket replies arrive as
 * EventBus events on the main thread and are routed by protocol id, and room broadcasts also by
 * bizType, to an IRoomEventDelegate and then to the registered add-ons. After a socket re-login
 * while in a room, it enters the same room again and restores the user's saved seat; init must run
 * before events can arrive, and release undoes it.
 */
package com.raldelor.jiuban.ui.room.logic.core;

import android.text.TextUtils;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.callback.MediaStateCallback;
import com.raldelor.jiuban.media.MediaSDK;
import com.raldelor.jiuban.media.MediaStateListener;
import com.raldelor.jiuban.service.message.SocketServiceManager;
import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.raldelor.jiuban.service.message.protocol.SeatMessage.SetSeatInfoMessage;
import com.raldelor.jiuban.service.message.protocol.SendPrivateMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.KickRoomMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.TurnRoomMessage;
import com.raldelor.jiuban.service.message.tcpclient.HeartFialedEvent;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.room.logic.addons.BaseAddOnModule;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.eventUtils.EventBusUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.util.VUiKit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RoomLogic is a Logic uid work on room, such as open mic, open audio, entering room,
 * add message listener, and other listener.
 * Things that will be remount like mic data, audio switch, will back if enterRoom() success.
 */
public abstract class BaseRoomLogic extends BaseLogic implements
        MediaStateListener,
        MediaStateCallback.PhoneState {
    private static final String TAG = "BaseRoomLogic";
    /**
     * Ten seconds, in milliseconds, used both for the first join (enterRoomRunnable) and for a
     * re-entry after a socket re-login (reenterRunnable) before each one is treated as timed out.
     */
    private static final int TIME_OUT = 10 * 1000;

    /**
     * Returned by the seat lookups when the user is in no entry of mSeatStatusList.
     */
    public static final int NONE_SEAT_POSITION = -1;
    /**
     * Position reported for the room owner, who is recognised by the user id being equal to the
     * room id, as in isOW.
     */
    public static final int OW_SEAT_POSITION = 0;

    /**
     * Single holder of the current room's state; cleanDatas resets it in place through init() and
     * never replaces the object, so a reference obtained from getRoomData sees that reset.
     */
    protected RoomData roomData = new RoomData();

    /**
     * Looks up by the exact runtime class name that addAddon stored, so asking for a superclass or
     * an interface finds nothing and returns null; the cast is unchecked, so a wrong type only
     * fails where the caller uses the result.
     */
    public <T> T getAddon(Class<T> clz) {
        return (T) addons.get(clz.getName());
    }

    /**
     * Add-on modules keyed by class name; while a delegate is set, each one receives every socket
     * payload in onEventMainThread(RecvEvent) and every broadcast that passes the room filter in
     * onBroadCastEvent.
     */
    protected Map<String, BaseAddOnModule> addons = new HashMap<>();

    @Override
    public void init() {
        // Registering makes the onEventMainThread handlers below receive socket events; without it
        // no reply, broadcast or heartbeat failure reaches this class.
        EventBusUtils.register(this);
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public void release() {
        // Undoes both registrations from init; it leaves the room state and any posted timeout
        // runnables untouched, so leaving the room is a separate exitRoom call.
        EventBusUtils.unregister(this);
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    protected void addAddon(BaseAddOnModule addon) {
        // Only the first module of a given class is kept; adding another instance of the same
        // class is ignored and does not replace it.
        String key = addon.getClass().getName();
        if (!addons.containsKey(key)) {
            addons.put(key, addon);
        }
    }

    //认为连接上锁服务就已经入房，本地保存了roomid，则再次入房
    private boolean bLogin = false;

    //上一次输入的房间和密码，在登录后使用
    private long pendingRoomId = 0;
    /**
     * Password of the room being joined; it is kept after a join so onSocketLogin can enter the
     * room again with it, and it is set back to 0 by cleanDatas, the join timeout and an enter
     * error.
     */
    private int roomPassWord = 0;

    //mic / audio
    private boolean bAudio = true;
    /**
     * bAudio and bMic mirror only what this class last asked the media SDK to do; they are never
     * read back from the SDK, so changes made to the SDK elsewhere do not show up here.
     */
    private boolean bMic = false;

    public long getRoomId() {
        return roomData.mRoomId;
    }

    /**
     * Set by the first enterRoom; onEnterRoom, onEnterRoomError and onJoinRoomState use it to tell
     * a first join from a re-entry after a socket re-login.
     */
    public boolean isUserInRoom() {
        return roomData.mIsInRoom;
    }

    /**
     * Events delegate observer
     */
    protected IRoomEventDelegate delegate = null;

    /**
     * Join Room Logic
     *
     * @param roomId
     * @param pass   简单调用，子类可能会重写
     */
    public void joinRoom(long roomId, int pass) {
        // A non-positive id fails at once with code -1. Without a socket login, the id and
        // password are held, a login is sent, and onSocketLogin calls this method again. Joining
        // the room already entered reports success with no traffic. Otherwise the old state is
        // cleared, the enter request is sent and a ten-second timeout is armed.
        Logger.info(TAG, "RoomLogic::joinRoom: %d", roomId);
        if (roomId <= 0) {
            NotificationCenter.INSTANCE.getObserver(RoomCallback.JoinRoomCallback.class).onJoinRoomError(roomId,
                    -1);
            return;
        }

        if (!bLogin) {
            pendingRoomId = roomId;
            roomPassWord = pass;
            // The login ticket is the session key; the reply comes back as SOCKET_LOGIN_REPLY,
            // which sets bLogin and replays this join.
            String ticket = SessionManager.getInstance().getSession().get_key();
            SocketServiceManager.getInstance().login(ticket);
            Logger.info(TAG, "RoomLogic::joinRoom: %d. login.", roomId);
            return;
        }

        // Clearing the held id here keeps onSocketLogin from joining again on a later re-login.
        pendingRoomId = 0;

        //在房间中则不需要重新入房
        if (isUserInRoom() && getRoomId() == roomId) {
            NotificationCenter.INSTANCE.getObserver(RoomCallback.JoinRoomCallback.class).onJoinRoomSuccess(roomId);
            return;
        }

        //先触发一次清空数据
        cleanDatas();

        // cleanDatas has just zeroed roomPassWord and reset roomData, so the new id and password
        // are assigned afterwards to survive for the enter request and any later re-entry.
        roomData.mRoomId = roomId;
        roomPassWord = pass;

        if (delegate != null) {
            delegate.onPreJoinRoom(roomId);
        }

        SocketServiceManager.getInstance().enterRoom(roomId, pass);
        NotificationCenter.INSTANCE.getObserver(RoomCallback.JoinRoomCallback.class).onJoinRoomStart(roomId);
        // enterRoomRunnable only reports the timeout; the socket enter reply does not cancel it,
        // only onEnterRoomError or the media callback onJoinRoomState does, so an enter reply with
        // no media join result still times out.
        VUiKit.postDelayed(TIME_OUT, enterRoomRunnable);
    }

    private Runnable enterRoomRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs ten seconds after joinRoom unless cancelled; it clears the password and
            // notifies the join observer but does not leave the room itself.
            roomPassWord = 0;
            NotificationCenter.INSTANCE.getObserver(RoomCallback.JoinRoomCallback.class).onJoinRoomTimeOut(roomData.mRoomId);
            Logger.info(TAG, "enter room timeout");
        }
    };

    /**
     * 进入房间，首次进房时初始化媒体开关，然后刷新房间、麦位和管理员信息
     */
    public void enterRoom() {
        // Also called by onEnterRoom on each re-entry. The media setup runs only on the first
        // call, while every call asks the server again for room info, seats and admins.
        Logger.info(TAG, "RoomLogic::enterRoom");
        // The room fields here are shared with the main-thread event handlers without any locking,
        // so callers must stay on the main thread.
        ToolUtil.checkMainThread();

        // A zero room id leaves nothing to enter, so the call turns into an exit plus a kick-out
        // notice.
        if (roomData.mRoomId == 0) {
            //房间号无效，退出并通知被踢
            exitRoom();
            NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomKickOut.class).onKickRoomMessage();
            return;
        }

        //首次进房，关闭麦克风，打开声音
        if (!roomData.mIsInRoom) {
            // The mIsInRoom guard makes this setup run once per stay, so a re-entry keeps the
            // switches the user had. Example: a mic opened before the socket dropped stays open
            // when onEnterRoom calls here again.
            closeMicDevice();
            openAudioDevice();

            // The loudspeaker is forced on only when no headset is connected, so a headset keeps
            // the audio.
            if (!MediaSDK.getInstance().isHeadsetOn()) {
                MediaSDK.getInstance().enableLoudspeaker(true);
            }

            roomData.mIsInRoom = true;

            if (delegate != null) {
                delegate.onFirstEnterRoom();
            }
        }

        // Each request is answered asynchronously; the replies arrive in
        // onEventMainThread(RecvEvent) and go to delegate.onGetRoomInfo, onGetRoomSeatList and
        // onGetRoomAdminsInfo.
        updateRoomInfo();
        updateSeatInfo();
        updateRoomAdminInfo();
    }


    /**
     * Exit room
     */
    public void exitRoom() {
        // Sends the exit for the current id before cleanDatas resets roomData, then tells the
        // observers and the delegate. It is the shared cleanup path for the re-entry timeout,
        // enter errors, failed media joins and kick-outs.
        Logger.info(TAG, "RoomLogic::exitRoom");
        ToolUtil.checkMainThread();

        SocketServiceManager.getInstance().exitRoom(roomData.mRoomId);
        cleanDatas();

        NotificationCenter.INSTANCE.getObserver(RoomCallback.ExitRoomCallback.class).onExitRoom();

        if (delegate != null) {
            delegate.onExitRoom();
        }
    }

    /**
     * Clean exit room data
     */
    private void cleanDatas() {
        // Leaves the media room and drops the saved seat, the room data and the password, so the
        // next join or re-entry starts from nothing; it also removes the in-room notification.
        Logger.info(TAG, "RoomLogic::cleanDatas");

        MediaSDK.getInstance().leaveRoom();

        savedStatus = null;
        savedPos = -1;
        roomData.init();
        roomPassWord = 0;
        AppLogic.INSTANCE.getLogic(NoticeLogic.class).clearNotification(NoticeLogic.NOTICE_IN_ROOM);
    }

    public RoomData getRoomData() {
        return roomData;
    }

    /**
     * @return state of of room
     */
    public boolean isRoomLocked() {
        // False until room info has been stored in mRoomInfo; only a getLocked() value of 1 counts
        // as locked.
        return roomData.mRoomInfo != null && roomData.mRoomInfo.getLocked() == 1;
    }

    /**
     * Media Mic device
     */
    public boolean isMicOpened() {
        return bMic;
    }

    public void openMicDevice() {
        MediaSDK.getInstance().muteMic(false);
        bMic = true;
    }

    public void closeMicDevice() {
        MediaSDK.getInstance().muteMic(true);
        bMic = false;
    }

    /**
     * Media Audio Device
     */
    public boolean isAudioOpened() {
        return bAudio;
    }

    public void openAudioDevice() {
        MediaSDK.getInstance().muteAudio(false);
        bAudio = true;
    }

    public void closeAudioDevice() {
        MediaSDK.getInstance().muteAudio(true);
        bAudio = false;
    }

    /**
     * Set user seat status
     *
     * @param userId person's Id
     * @param pos    seat pos on mic
     * @param status seat status
     */
    protected void setSeatStatus(long userId, int pos, int status) {
        // Only builds and sends the request, and mSeatStatusList is not updated here. The success
        // reply is just logged, and a failure comes back as SOCKET_SEAT_SET_ERROR to
        // onSetSeatError.
        Logger.info(TAG, "RoomLogic::setSeatStatus(userId=%d, pos=%d, status=%d)",
                userId, pos, status);

        SetSeatInfoMessage.SeatInfo seatInfo = new SetSeatInfoMessage.SeatInfo();
        seatInfo.setUserID(userId);
        seatInfo.setPos(pos);
        seatInfo.setRoomID(roomData.mRoomId);
        seatInfo.setSeatStat(status);

        SocketServiceManager.getInstance().setSeatInfo(seatInfo);
    }

    /**
     * find user's mic status
     *
     * @param userID user id
     * @return
     */
    public SeatStatus findSeatStatus(long userID) {
        // Linear scan that returns the first entry with this user id, or null when the user holds
        // no seat; onSocketLogin uses it to save the user's own seat before a re-entry.
        Logger.info(TAG, "RoomLogic::findSeatStatus(uid=%d)", userID);

        for (SeatStatus seat : roomData.mSeatStatusList) {
            if (seat.getUserID() == userID) {
                return seat;
            }
        }

        return null;
    }

    public int getSeatPositionByUserid(long userid) {
        // The result is the index in mSeatStatusList, not a seat number stored in the entry.
        // Example: the list [A, B, me] gives 2 for me, and an id not in the list gives -1.
        int size = roomData.mSeatStatusList.size();
        for (int i = 0; i < size; i++) {
            if (roomData.mSeatStatusList.get(i).getUserID() == userid) {
                return i;
            }
        }
        return NONE_SEAT_POSITION;
    }

    /**
     * @return -1: default, 0: OW，else : seat position
     */
    public int findMyPosition() {
        Logger.info(TAG, "RoomLogic::findMyPosition");

        // The owner, whose user id equals the room id, gets 0 without a list scan; anyone else
        // gets their list index or -1.
        if (getUID() == roomData.mRoomId) {
            return OW_SEAT_POSITION;
        }
        return getSeatPositionByUserid(getUID());
    }

    /**
     * isOnMic
     *
     * @param userID
     * @return
     */
    public boolean isUserOnMic(long userID) {
        // Same scan as findSeatStatus; an empty list gives false.
        for (SeatStatus seat : roomData.mSeatStatusList) {
            if (seat.getUserID() == userID) {
                return true;
            }
        }
        return false;
    }

    /**
     * isOW
     *
     * @param id
     * @return
     */
    public boolean isOW(long id) {
        // Ownership is decided only by the id being equal to the room id; no other field is
        // checked.
        return id == roomData.mRoomId;
    }

    public boolean isOW() {
        return getUID() == roomData.mRoomId;
    }

    /**
     * updateRoomInfo
     */
    public void updateRoomInfo() {
        Logger.info(TAG, "RoomLogic::updateRoomInfo");

        // The reply SOCKET_GET_ROOM_INFO_REPLY goes to delegate.onGetRoomInfo; the error reply is
        // only logged.
        SocketServiceManager.getInstance().getRoomInfo(roomData.mRoomId);
    }

    /**
     * updateRoomAdminInfo
     */
    public void updateRoomAdminInfo() {
        Logger.info(TAG, "RoomLogic::updateRoomAdminInfo");

        // The reply goes to delegate.onGetRoomAdminsInfo; the error reply is only logged.
        SocketServiceManager.getInstance().getRoomAdminInfo(roomData.mRoomId);
    }

    /**
     * updateSeatInfo
     */
    public void updateSeatInfo() {
        Logger.info(TAG, "RoomLogic::updateSeatInfo");

        // The reply goes to delegate.onGetRoomSeatList, except while a re-entry holds savedStatus.
        SocketServiceManager.getInstance().getSeatList(roomData.mRoomId);
    }

    /**
     * sendChatMessage
     *
     * @param text message text
     */
    public void sendChatMessage(String text) {
        Logger.info(TAG, "RoomLogic::sendChatMessage(text=%s)", text);

        // The session and its user are read with no null check, so both must exist when chatting.
        String nick = SessionManager.getInstance().getSession().getUser().getNick();
        int vip = SessionManager.getInstance().getSession().getUser().getRealvip();

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(getUID()); //用户id
        chatMessage.setNick(nick);  //用户昵称
        // The VIP level is attached only when the session's vipswitch is 1; otherwise the field is
        // left unset.
        if (SessionManager.getInstance().getSession().getVipswitch() == 1) {
            chatMessage.setVip(vip); //是否vip
        }
        chatMessage.setMessage(text); //消息内容

        // Sent as a room turn message with bizType 1001, the same value onBroadCastEvent routes to
        // delegate.onChatMessage; a server error comes back as SOCKET_TURN_ROOM_MESSAGE_ERROR to
        // onBroadCastError.
        BaseMessage msg = TurnRoomMessage.messageWithParams(roomData.mRoomId, 1001, chatMessage);
        SocketServiceManager.getInstance().send(msg);
    }

    /**
     * sendPrivateMessage
     *
     * @param uid  message receive uid
     * @param text text
     */
    public void sendPrivateMessage(String nick, long uid, String text) {
        Logger.info(TAG, "RoomLogic::sendPrivateMessage(uid=%d, text=%s)", uid, text);

        // The text is sent unchanged; a failure reply arrives as
        // SOCKET_SEND_PRIVATE_MESSAGE_ERROR, whose msg field is shown as a toast.
        BaseMessage msg = SendPrivateMessage.messageWithRoomId(uid, text);
        SocketServiceManager.getInstance().send(msg);

        // The local copy is stored at once, before any server reply, with chat type 4, the
        // receiver's id and the given nick, so it is kept even if sending then fails.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setChatType(4);
        chatMessage.setNick(nick);
        chatMessage.setUserId(uid);
        chatMessage.setMessage(text.replace("%2B", "+")); // the local copy shows what was typed
        RoomTextMessageLogic.getInstance().addSendPrivateMessage(chatMessage);
    }

    /**
     * kickRoom
     *
     * @param userId receive user id
     * @param text   text
     */
    public void kickRoom(long userId, String text) {
        Logger.info(TAG, "RoomLogic::kickRoom(userId=%d, messageText=%s)", userId, text);

        KickRoomMessage kickMessage = new KickRoomMessage();
        kickMessage.setUserId(userId); //接收用户id
        kickMessage.setMessage(text); //消息内容

        // bizType 1003 matches the case that onBroadCastEvent passes to
        // delegate.onKickRoomMessage.
        BaseMessage msg = TurnRoomMessage.messageWithParams(roomData.mRoomId, 1003, kickMessage);

        SocketServiceManager.getInstance().send(msg);
    }

    /**
     * Socket Event Listener
     */
    private Runnable mHeartRunnable;

    public void onEventMainThread(HeartFialedEvent event) {
        // Each failure report restarts a 60-second countdown, and a SOCKET_HEART_REPLY cancels it;
        // the room is left only if 60 s pass after the latest failure with no heartbeat reply in
        // between.
        VUiKit.removeCallbacks(mHeartRunnable);

        // Built once and reused, so the removeCallbacks calls here and on SOCKET_HEART_REPLY refer
        // to the same instance that was posted.
        if (mHeartRunnable == null) {
            mHeartRunnable = new Runnable() {
                @Override
                public void run() {
                    exitRoom();
                    ToastHelper.toastBottom(CRApplication.getAppContext(), R.string.exit_room_heart_time_out);
                    NotificationCenter.INSTANCE.getObserver(RoomCallback.HeartTimeOut.class).onHeartTimeOut();
                    Logger.info(TAG, "exit room by heart time out.");
                }
            };
        }

        VUiKit.postDelayed(60000L, mHeartRunnable);
    }

    public void onEventMainThread(RecvEvent event) {
        // With no delegate the whole event is dropped, add-ons included.
        if (delegate == null) {
            return;
        }

        int protocolId = event.getProtocolId();
        String content = event.getMsgJson();


        switch (protocolId) {
            //socket login reply
            case BaseMessage.SOCKET_LOGIN_REPLY:
                Logger.info(TAG, "SOCKET_LOGIN_REPLY:" + content);
                onSocketLogin(content);
                break;

            //enter room reply
            case BaseMessage.SOCKET_ENTER_ROOM_REPLY:
                Logger.info(TAG, "SOCKET_ENTER_ROOM_REPLY:" + content);
                onEnterRoom(content);
                break;

            //heartbeat reply
            case BaseMessage.SOCKET_HEART_REPLY:
                VUiKit.removeCallbacks(mHeartRunnable);
                break;

            //seat list reply
            case BaseMessage.SOCKET_SEAT_LIST_REPLY:
                Logger.info(TAG, "SOCKET_SEAT_LIST_REPLY:" + content);
                // A non-null savedStatus means a re-entry is in progress, so seat lists arriving
                // then are held back from the delegate until onEnterRoom restores the seat; the
                // add-ons below still receive them.
                if (savedStatus == null) {
                    delegate.onGetRoomSeatList(content);
                }
                break;

            //broadcast
            case BaseMessage.SOCKET_BROADCAST_RECV:
                Logger.info(TAG, "SOCKET_BROADCAST_RECV:" + content);
                onBroadCastEvent(content);
                break;

            case BaseMessage.SOCKET_TURN_ROOM_MESSAGE_REPLY:
                Logger.info(TAG, "SOCKET_TURN_ROOM_MESSAGE_REPLY:" + content);
                break;

            //发送私聊消息
            case BaseMessage.SOCKET_SEND_PRIVATE_MESSAGE_REPLY:
                Logger.info(TAG, "SOCKET_SEND_PRIVATE_MESSAGE_REPLY:" + content);
                break;

            case BaseMessage.SOCKET_SEND_PRIVATE_MESSAGE_ERROR:
                Logger.info(TAG, "SOCKET_SEND_PRIVATE_MESSAGE_ERROR:" + content);
                // The private message did not reach its receiver (offline): the sender is told why.
                try {
                    // The toast shows the msg field of the error payload; a parse failure only
                    // prints the stack trace.
                    ToastHelper.toastBottom(CRApplication.getAppContext(), JsonUtils.parseString(content).optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            //接收私聊消息
            case BaseMessage.SOCKET_RECV_PRIVAGE_MESSAGE:
                Logger.info(TAG, "SOCKET_RECV_PRIVAGE_MESSAGE:" + content);
                delegate.onGetPrivateMessage(content);
                break;

            case BaseMessage.SOCKET_TURN_ROOM_MESSAGE_RECV:
                Logger.info(TAG, "SOCKET_TURN_ROOM_MESSAGE_RECV:" + content);
                // Relayed room turn messages, such as chat, kick and emotion, use the broadcast
                // format and take the same path.
                onBroadCastEvent(content);
                break;

            case BaseMessage.SOCKET_TURN_ROOM_MESSAGE_ERROR:
                Logger.info(TAG, "SOCKET_TURN_ROOM_MESSAGE_ERROR:" + content);
                onBroadCastError(content);
                break;

            //set seat reply
            case BaseMessage.SOCKET_SEAT_SET_REPLY:
                Logger.info(TAG, "SOCKET_SEAT_SET_REPLY:" + content);
                break;

            //get room info reply
            case BaseMessage.SOCKET_GET_ROOM_INFO_REPLY:
                Logger.info(TAG, "SOCKET_GET_ROOM_INFO_REPLY:" + content);
                delegate.onGetRoomInfo(content);
                break;

            case BaseMessage.SOCKET_GET_ROOM_INFO_ERROR:
                Logger.info(TAG, "SOCKET_GET_ROOM_INFO_ERROR:" + content);
                break;

            //get room admin info reply
            case BaseMessage.SOCKET_GET_ROOM_ADMIN_REPLY:
                Logger.info(TAG, "SOCKET_GET_ROOM_ADMIN_REPLY:" + content);
                delegate.onGetRoomAdminsInfo(content);
                break;

            case BaseMessage.SOCKET_GET_ROOM_ADMIN_ERROR:
                Logger.info(TAG, "SOCKET_GET_ROOM_ADMIN_ERROR:" + content);
                break;

            case BaseMessage.SOCKET_RECEIVE_BOB_URL:
                Logger.info(TAG, "SOCKET_RECEIVE_BOB_URL:" + content);
                break;


            case BaseMessage.SOCKET_ENTER_ROOM_ERROR:
                Logger.info(TAG, "SOCKET_ENTER_ROOM_ERROR:" + content);
                onEnterRoomError(content);
                break;

            case BaseMessage.SOCKET_SEAT_SET_ERROR:
                Logger.info(TAG, "SOCKET_SEAT_SET_ERROR:" + content);
                onSetSeatError(content);
                break;


            default:
                Logs.d(TAG, String.format(Locale.getDefault(), "未处理消息: %d", protocolId));
                break;
        }

        // Add-ons see every payload that reaches this point after the delegate, including protocol
        // ids the switch does not handle.
        for (BaseAddOnModule addon : addons.values()) {
            addon.onEvent(content);
        }
    }

    private void onBroadCastEvent(String content) {
        // Broadcasts are ignored until enterRoom has marked the user as in the room.
        if (delegate == null || !isUserInRoom()) {
            return;
        }

        JSONObject json;
        try {
            json = new JSONObject(content);

            long roomID = json.optLong("roomID", 0);
            // A missing bizType reads as 0, which matches no case, so such a message reaches only
            // the add-ons.
            int msgType = json.optInt("bizType", 0);
            int roomLock = json.optInt("roomLock");
            long targetID = json.optInt("targetRoomID");

            // bizType 14 is the only type let through from other rooms, and its handler is also
            // the one given the sender's roomID.
            if (roomID != roomData.mRoomId && msgType != 14) {
                //不属于当前房间消息
                return;
            }

            String bizDatas = json.optString("bizData");
            switch (msgType) {
                case 1:              //用户进入房间
                    delegate.onUserEnterRoom(bizDatas);
                    break;

                case 2:               //用户退出房间
                    delegate.onUserExitRoom(bizDatas);
                    break;

                case 5:        //用户经验值更新
                    delegate.onUserExpUp(bizDatas);
                    break;

                case 4:
                    delegate.onUserLevelUp(bizDatas);
                    break;


                case 15:
                    delegate.onSendAllGift(bizDatas);
                    break;

                case 7:
                    delegate.onUserRoomLevelChange(bizDatas);
                    break;

                case 10:
                    delegate.onFamilyTaskProcess(bizDatas);
                    break;

                case 9:
                    delegate.onMutiChatMessage(bizDatas);
                    break;
                case 14:
                    delegate.onSendGiftBroadcast(bizDatas, (int) roomID, roomLock);
                    break;

                case 3:
                    // roomID and targetRoomID are narrowed to int for the delegate.
                    delegate.onSendGift(bizDatas, (int) roomID, (int) targetID, roomLock);
                    break;

                //聊天消息
                case 1001:
                    delegate.onChatMessage(bizDatas);
                    break;

                case 1004:
                case 1006:
                case 1008:
                case 1009:
                    delegate.onEmotionMessage(bizDatas);
                    break;

                case 1005:
                    delegate.onDickMessage(bizDatas);
                    break;

                case 1003:
                    delegate.onKickRoomMessage(bizDatas);
                    break;

                case 16:
                    delegate.onSendDiamond(bizDatas);
                    break;

                default:
                    break;
            }

            // Add-ons get the numeric type and the raw bizData for every broadcast that passed the
            // room filter, even if the switch does not know the type. An exception thrown by a
            // delegate call ends in the catch below and skips this loop.
            for (BaseAddOnModule addon : addons.values()) {
                addon.onBroadCast(msgType, bizDatas);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On socket login response
     *
     * @param content reply string
     */
    private void onSocketLogin(String content) {
        // Runs on a login reply, and also from onSetSeatError and onBroadCastError when the server
        // says this client is not in the current room. Either way, a held join is replayed, or the
        // current stay is entered again; the argument itself is not read.
        Logger.info(TAG, "RoomLogic::onSocketLogin");

        bLogin = true;

        if (pendingRoomId != 0) {
            //自动入房
            joinRoom(pendingRoomId, roomPassWord);
        } else if (isUserInRoom() && roomData.mRoomId > 0) {
            Logger.info(TAG, "SOCKET_LOGIN_REPLY reenter room.");
            // The user's own seat status and position are saved before re-entering so onEnterRoom
            // can apply them again; a user with no seat saves null, and nothing is restored.
            savedStatus = findSeatStatus(getUID());
            savedPos = findMyPosition();

            SocketServiceManager.getInstance().enterRoom(roomData.mRoomId, roomPassWord);
            // reenterRunnable is cancelled by onEnterRoom when the re-entry reply arrives while
            // the user is still marked in the room.
            VUiKit.postDelayed(TIME_OUT, reenterRunnable);
        }
    }

    /**
     * On socket enter room response
     *
     * @param response reply string
     */
    private void onEnterRoom(String response) {
        // Handles the enter reply for both a first join and a re-entry. It records the room ids
        // and joins the media room, whose result arrives later in onJoinRoomState. The seat
        // restore and the enterRoom call happen only on a re-entry, because a first join has not
        // yet set mIsInRoom.
        Logger.info(TAG, "RoomLogic::onEnterRoom");

        try {
            JSONObject json = new JSONObject(response);
            // The server's values replace the local ids; a missing roomID field sets mRoomId to 0.
            roomData.mRoomId = json.optLong("roomID");
            roomData.mMediaRoomId = json.optInt("roomYYID");

            if (delegate != null) {
                delegate.onSetRoomMode(json);
            }

            //根据sdkversion选择媒体后加入媒体房间
            int sdkVersion = json.optInt("sdkversion", 0);
            // A missing sdkversion selects media 0; setCurMedia is called before joinRoom so the
            // join uses the chosen media.
            MediaSDK.getInstance().setCurMedia(sdkVersion);
            // The user id is narrowed to int for the media SDK.
            MediaSDK.getInstance().joinRoom((int) getUID(), roomData.mMediaRoomId);
            Logger.info(TAG, "RoomLogic::onEnterRoom success.");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        if (isUserInRoom()) {
            // The seat is restored before enterRoom asks for the seat list, and savedStatus is
            // cleared first so that list reaches the delegate again.
            VUiKit.removeCallbacks(reenterRunnable);

            //Set seat
            if (savedStatus != null) {
                Logs.d(TAG, "savedStatus : " + savedStatus.getSeatStat());
                // Example: a user at index 2 with status S before the drop sends
                // setSeatStatus(uid, 2, S) for the same room; the owner sends position 0.
                setSeatStatus(getUID(), savedPos, savedStatus.getSeatStat());

                savedStatus = null;
                savedPos = NONE_SEAT_POSITION;
            }

            enterRoom();
            NotificationCenter.INSTANCE.getObserver(RoomCallback.ReenterRoomCallback.class)
                    .onReenterRoomSuccess(roomData.mRoomId);
        }
    }

    private void onEnterRoomError(String content) {
        Logger.info(TAG, "RoomLogic::onEnterRoomError");

        // Cancels only the first-join timeout. The error code goes to the re-entry observer when
        // already in the room and to the join observer otherwise, and exitRoom runs in both cases,
        // even when the payload cannot be parsed.
        roomPassWord = 0;
        VUiKit.removeCallbacks(enterRoomRunnable);

        try {
            JSONObject json = JsonUtils.parseString(content);
            int code = json.optInt("code");

            if (isUserInRoom()) {
                NotificationCenter.INSTANCE.getObserver(RoomCallback.ReenterRoomCallback.class)
                        .onReenterRoomError(roomData.mRoomId, code);
            } else {
                NotificationCenter.INSTANCE.getObserver(RoomCallback.JoinRoomCallback.class)
                        .onJoinRoomError(roomData.mRoomId, code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        exitRoom();
    }

    /**
     * Reenter room timeout
     */
    private Runnable reenterRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs ten seconds after a re-enter request that got no reply; it leaves the room
            // before notifying.
            exitRoom();
            NotificationCenter.INSTANCE.getObserver(RoomCallback.ReenterRoomCallback.class).onReenterRoomTimeOut(roomData.mRoomId);
            Logger.info(TAG, "enter room timeout");
        }
    };

    /**
     * savedStatus and savedPos carry the user's own seat across a re-entry; a non-null savedStatus
     * also marks the re-entry as in progress for the seat list check.
     */
    private SeatStatus savedStatus;
    private int savedPos;

    /**
     * 麦位设置失败响应
     */
    private void onSetSeatError(String response) {
        // A non-empty msg goes to the seat setting observer. A not-in-room code for the current
        // room is treated as a lost session and re-entered through onSocketLogin; for any other
        // room the user is taken out and told of a kick.
        Logger.info(TAG, "RoomLogic::onSetSeatError");

        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("code");
            long roomId = json.optLong("roomID");
            String msg = json.optString("msg");

            if (!TextUtils.isEmpty(msg)) {
                NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomSeatSetting.class).onRoomSeatSettingError(msg);
            }

            if (code == BaseMessage.SOCKET_ERROR_NOT_IN_ROOM_CODE) {

                if (roomId == roomData.mRoomId) {
                    onSocketLogin(response);
                } else {
                    exitRoom();
                    NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomKickOut.class).onKickRoomMessage();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBroadCastError(String response) {
        // Same not-in-room handling as onSetSeatError but without showing a message; other error
        // codes are only logged.
        Logger.info(TAG, "RoomLogic::onTurnRoomMessageError");

        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("code");
            long roomID = json.optLong("roomID");


            if (code == BaseMessage.SOCKET_ERROR_NOT_IN_ROOM_CODE) {

                if (roomID == roomData.mRoomId) {
                    onSocketLogin(response);
                } else {
                    exitRoom();
                    NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomKickOut.class).onKickRoomMessage();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Media Join Room Callback
     */
    @Override
    public void onJoinRoomState(int code) {
        Logger.info(TAG, "RoomLogic::onJoinRoomState");

        // Media join result, the last step of a join; any code cancels the first-join timeout.
        VUiKit.removeCallbacks(enterRoomRunnable);
        Logger.info(TAG, "onJoinRoomState(%d)", code);

        // Success means code 0 with a valid room id. The join observer hears of it only on a first
        // join, because a re-entry has already reported success from onEnterRoom.
        if (code == 0 && roomData.mRoomId > 0) {
            Logger.info(TAG, "RoomLogic::onJoinRoomState JOIN_ROOM_SUCCEED");

            if (!isUserInRoom()) {
                NotificationCenter.INSTANCE.getObserver(RoomCallback.JoinRoomCallback.class).onJoinRoomSuccess(getRoomId());
            }
        } else {
            // Any other code is reported to the observers as error 0, and the room is left.
            Logger.info(TAG, "RoomLogic::onJoinRoomState JOIN_ROOM_FAILED");

            if (isUserInRoom()) {
                NotificationCenter.INSTANCE.getObserver(RoomCallback.ReenterRoomCallback.class)
                        .onReenterRoomError(getRoomId(), 0);
            } else {
                NotificationCenter.INSTANCE.getObserver(RoomCallback.JoinRoomCallback.class)
                        .onJoinRoomError(getRoomId(), 0);
            }

            exitRoom();
        }
    }

    @Override
    public void onPhoneHandoff() {
        // After a phone call the loudspeaker is switched back on, but only while in a room with no
        // headset connected.
        if (isUserInRoom() && !MediaSDK.getInstance().isHeadsetOn()) {
            Logger.info(TAG, "RoomLogic::onPhoneHandoff");
            MediaSDK.getInstance().enableLoudspeaker(true);
        }
    }

    /**
     * 说话状态变化
     *
     * @param uid
     * @param status
     */
    @Override
    public void onAudioSpeakerState(long uid, int status) {
        // This user's own speaking state is dropped while they hold no seat; the owner passes,
        // because the owner's position reads as 0. Other users' states always pass, and only
        // status 1 counts as speaking.
        if (uid == getUID() && findMyPosition() == NONE_SEAT_POSITION) {
            //状态改变的是自己，竟然麦上没有自己
            return;
        }
        boolean isSpeaking = (status == 1);
        if (delegate != null) {
            delegate.onSpeakerChanged(uid, isSpeaking);
        }
    }
}
