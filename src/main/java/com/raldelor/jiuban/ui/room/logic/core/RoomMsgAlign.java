/*
 * Buffers room push messages on a background HandlerThread and coalesces them, so a message kind's
 * latest payload is handled once per 50 ms tick. The kinds are room info, seat list, admin list,
 * user enter and exit, and speaker changes. Each add* method posts a runnable that, under the
 * instance lock, stores the newest string and sets a dirty flag. A self-rescheduling tick then
 * parses those values, compares them with the last applied state, and passes room data updates and
 * RoomCallback notifications to VUiKit.post. init must run before any add* call takes effect, and
 * relase stops the loop and wipes all buffered state.
 */
package com.raldelor.jiuban.ui.room.logic.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.UserEnterRoomMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.UserExitRoomMessage;
import com.raldelor.jiuban.ui.room.data.RoomAdminInfo;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.util.VUiKit;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoomMsgAlign {
    /**
     * Tick period in milliseconds; between ticks, any newer payload of the same kind overwrites
     * the older one, so intermediate updates are dropped.
     */
    private static final long TIME_INTERVAL = 50;
    private static final String TAG = "RoomMsgAlign";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile RoomMsgAlign instance;

    public static RoomMsgAlign getInstance() {

        if (instance == null) {
            synchronized (RoomMsgAlign.class) {
                if (instance == null) {
                    instance = new RoomMsgAlign();
                }
            }
        }
        return instance;
    }

    /**
     * Null before init and after relase; every add* method checks it, so messages arriving outside
     * that window are discarded.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;

    /**
     * Last applied room info, used to skip repeated payloads and to tell whether only the online
     * count changed.
     */
    private RoomInfo lastRoomInfo;
    /**
     * User IDs reported as speaking; changed by addSpeaker and removeSpeaker, then rebuilt at the
     * end of each seat pass from seats flagged as speaker.
     */
    private List<Long> speakers = new ArrayList<Long>();
    /**
     * The list object may be replaced by the background tick, so holders of an older reference do
     * not see later seat lists.
     */
    private List<SeatStatus> lastSeatList = new ArrayList<>();
    /**
     * Dirty flags are set by the posted add* runnables and cleared by the tick after processing,
     * whether or not parsing succeeded.
     */
    private boolean isRoomInfoChanged = false;
    private boolean isSeatChanged = false;
    private boolean isAdminChanged = false;
    private boolean isUserEntered = false;
    private boolean isUserExited = false;
    private String strEnterMessage;
    private String strExitMessage;
    private String strRoomInfo;
    private String strSeatInfo;
    /**
     * Seat JSON last parsed successfully; when the pending payload equals it, the tick clones
     * lastSeatList instead of parsing again.
     */
    private String lastSeatInfo;
    private String strAdminInfo;
    /**
     * Admin JSON last parsed successfully; an identical pending payload is ignored entirely.
     */
    private String lastAdminInfo;
    /**
     * Current user's ID, read in init, used to find the user's own seat for the mic and own admin
     * level.
     */
    private long UID = 0;
    /**
     * Checked by the tick and by every posted runnable; relase clears it first, so work already
     * queued returns without touching cleared state.
     */
    private boolean isInit = false;

    /**
     * Must run on the main thread. cleanData runs before the loop starts, so the first tick never
     * sees data from the previous room. It also clears speakers.
     */
    public synchronized void init() {
        ToolUtil.checkMainThread();
        cleanData();
        // Read on every init, so a different logged-in user is picked up for the next room.
        UID = SessionManager.getInstance().getSession().getUser().getUserID();

        // Does nothing if a handler already exists, so calling init twice without relase does not
        // start a second loop.
        initBackgroundHandler();

        isInit = true;
    }

    /**
     * Returns the field itself rather than a copy.
     */
    public List<SeatStatus> getLastSeatList() {
        return lastSeatList;
    }

    /**
     * Being synchronized, this waits for a tick in progress to finish before quitting the looper
     * and clearing state.
     */
    public synchronized void relase() {
        ToolUtil.checkMainThread();
        isInit = false;
        quitBackgroundThread();
        cleanData();
    }


    private void cleanData() {
        isRoomInfoChanged = false;
        isSeatChanged = false;
        isUserEntered = false;
        isUserExited = false;
        isAdminChanged = false;

        strEnterMessage = null;
        strExitMessage = null;
        strRoomInfo = null;
        strSeatInfo = null;
        lastSeatInfo = null;
        strAdminInfo = null;
        lastAdminInfo = null;
        lastRoomInfo = null;

        lastSeatList.clear();
        speakers.clear();
    }

    /**
     * The first tick is scheduled one interval later, and each tick schedules the next.
     */
    private void initBackgroundHandler() {
        if (mBackgroundHandler == null) {
            if (mBackgroundThread == null) {
                mBackgroundThread = new HandlerThread("RoomMsgAlign_update", Process.THREAD_PRIORITY_BACKGROUND);
                mBackgroundThread.start();
            }
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
            mBackgroundHandler.postDelayed(mRunnable, TIME_INTERVAL);
        }
    }

    /**
     * Looper.quit stops the loop without running pending messages, so queued add* runnables and
     * the next tick are discarded; the thread reference is dropped so the next init starts a new
     * thread.
     */
    private void quitBackgroundThread() {
        if (mBackgroundHandler == null) {
            return;
        }

        mBackgroundHandler.getLooper().quit();
        mBackgroundHandler = null;
        mBackgroundThread = null;
    }

    /**
     * Holds the instance lock for the whole pass, so add* runnables, init and relase cannot
     * interleave with it; the chain ends once isInit is false or the handler is null.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (RoomMsgAlign.this) {
                if (!isInit) {
                    return;
                }
                onHandleMessage();

                if (mBackgroundHandler != null) {
                    mBackgroundHandler.postDelayed(mRunnable, TIME_INTERVAL);
                }
            }

        }
    };

    /**
     * Room, seat and admin updates run first, then at most one enter and one exit notification;
     * RoomTextMessageLogic is notified on every tick even when nothing changed.
     */
    private void onHandleMessage() {
        onUpdateRoomInfo();

        onUpdateSeatInfo();

        onUpdateAdminInfo();

        // Only the latest non-VIP enter message since the previous tick is delivered; the flag is
        // cleared even after a parse failure, so a bad payload is not retried.
        if (isUserEntered) {
            try {
                JSONObject jsonObject = new JSONObject(strEnterMessage);
                String message = jsonObject.optString("user");
                UserEnterRoomMessage msg = JsonUtils.JsonToObject(message, UserEnterRoomMessage.class);
                NotificationCenter.INSTANCE.getObserver(RoomCallback.class).onEnterRoomMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();

            }
            isUserEntered = false;
        }

        // As with enter messages, only the newest exit payload is delivered and a failed parse is
        // not retried.
        if (isUserExited) {
            try {
                JSONObject jsonObject = new JSONObject(strExitMessage);
                String message = jsonObject.optString("user");
                UserExitRoomMessage msg = JsonUtils.JsonToObject(message, UserExitRoomMessage.class);
                NotificationCenter.INSTANCE.getObserver(RoomCallback.class).onExitRoomMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isUserExited = false;
        }
        RoomTextMessageLogic.getInstance().notifyMessageChanged();
    }

    /**
     * 处理座位信息
     */
    public void addSeatInfoMessage(final String message) {
        // The handler is copied to a local so a concurrent relase that nulls the field cannot
        // cause a null dereference between the check and the post.
        final Handler handler = mBackgroundHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomMsgAlign.this) {
                    if (!isInit) {
                        return;
                    }
                    // Replaces any unprocessed seat payload; only this one is parsed on the next
                    // tick.
                    strSeatInfo = message;
                    isSeatChanged = true;
                }
            }
        });

    }

    /**
     * 处理房间信息
     */
    public void addRoomInfoMessage(final String message) {
        final Handler handler = mBackgroundHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomMsgAlign.this) {
                    if (!isInit) {
                        return;
                    }
                    // Replaces any unprocessed room payload; only the newest is parsed on the next
                    // tick.
                    strRoomInfo = message;
                    isRoomInfoChanged = true;
                }
            }
        });

    }


    /**
     * 处理房间管理员信息
     */
    public void addRoomAdminMessage(final String message) {
        final Handler handler = mBackgroundHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomMsgAlign.this) {
                    if (!isInit) {
                        return;
                    }
                    strAdminInfo = message;
                    isAdminChanged = true;
                }
            }
        });
    }
    /**
     * 处理用户进入通知
     */
    public void addUserEnterMessage(final String message) {
        final Handler handler = mBackgroundHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomMsgAlign.this) {
                    if (!isInit) {
                        return;
                    }
                    try {
                        // optInt yields 0 when "vip" is missing; VIP entries are delivered
                        // immediately on this background thread, while other entries wait for the
                        // tick and may be overwritten.
                        JSONObject jsonObject = new JSONObject(message);
                        int vipLevel = jsonObject.optInt("vip");
                        boolean isVIP = ToolUtil.isVIP(vipLevel);
                        if (isVIP) {
                            UserEnterRoomMessage msg = JsonUtils.JsonToObject(jsonObject.optString("user"), UserEnterRoomMessage.class);
                            NotificationCenter.INSTANCE.getObserver(RoomCallback.class).onEnterRoomMessage(msg);
                        } else {
                            strEnterMessage = message;
                            isUserEntered = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

    }

    public void addSpeaker(final Long uid) {
        final Handler handler = mBackgroundHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomMsgAlign.this) {
                    if (!isInit) {
                        return;
                    }
                    // Duplicates are ignored; marking seats dirty lets the next tick recompute
                    // speaker flags from the stored seat JSON, but with no seat payload yet the
                    // flag is simply cleared.
                    if (!speakers.contains(uid)) {
                        speakers.add(uid);
                        isSeatChanged = true;
                    }
                }
            }
        });

    }

    public void removeSpeaker(final Long uid) {
        final Handler handler = mBackgroundHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomMsgAlign.this) {
                    if (!isInit) {
                        return;
                    }
                    if (speakers.contains(uid)) {
                        // Since uid is a Long, remove(Object) removes by value, not by index.
                        speakers.remove(uid);
                        isSeatChanged = true;
                    }
                }
            }
        });

    }


    /**
     * 处理用户退出通知
     */
    public synchronized void addUserExitMessage(final String message) {
        // Unlike the other add* methods, this one is synchronized and posts through the field
        // directly.
        if (mBackgroundHandler == null) {
            return;
        }

        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RoomMsgAlign.this) {
                    if (!isInit) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // optLong yields 0 when "userID" is missing; removeSpeaker queues its
                        // removal as a separate runnable instead of applying it here.
                        Long uid = jsonObject.optLong("userID");
                        removeSpeaker(uid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stored even if parsing failed, so the tick still attempts the exit
                    // notification.
                    strExitMessage = message;
                    isUserExited = true;
                }
            }
        });


    }


    private void onUpdateRoomInfo() {
        // The flag is cleared in both branches, so each payload is evaluated once.
        if (isRoomInfoChanged && !TextUtils.isEmpty(strRoomInfo)) {
            try {
                final RoomInfo finalRoomInfo = JsonUtils.JsonToObject(strRoomInfo, RoomInfo.class);
                // Payloads for another room ID, or equal to the last applied info, are dropped
                // without notifying.
                if (finalRoomInfo.getRoomID() == RoomLogic.getInstance().getRoomId() && !finalRoomInfo.equals(lastRoomInfo)) {

                    // Also true when there is no previous info, so the first room info in a
                    // session always refreshes the notification.
                    if (isNotifyChanged(finalRoomInfo)) {
                        AppLogic.INSTANCE.getLogic(NoticeLogic.class).showRoomNotification(finalRoomInfo);
                    }
                    // Must be computed before lastRoomInfo is replaced, since it compares against
                    // the previous value.
                    final boolean isOnlyMemberChanged = isMemberChangedOnly(finalRoomInfo);

                    lastRoomInfo = finalRoomInfo;

                    // Room data and observers are updated through VUiKit.post, and only
                    // onRoomOnlineCount fires when the count is the sole difference.
                    VUiKit.post(new Runnable() {
                        @Override
                        public void run() {
                            RoomLogic.getInstance().getRoomData().setmRoomInfo(finalRoomInfo);
                            if (isOnlyMemberChanged) {
                                NotificationCenter.INSTANCE.getObserver(RoomCallback.class).onRoomOnlineCount(finalRoomInfo);
                            } else {
                                NotificationCenter.INSTANCE.getObserver(RoomCallback.class).onSetRoomInfo(finalRoomInfo);
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRoomInfoChanged = false;
        } else {
            isRoomInfoChanged = false;
        }
    }

    /**
     * 是否通知栏需要刷新
     */
    private boolean isNotifyChanged(RoomInfo roomInfo) {
        if (lastRoomInfo == null || roomInfo == null || !TextUtils.equals(lastRoomInfo.getImg(), roomInfo.getImg())
                || !TextUtils.equals(lastRoomInfo.getTitle(), roomInfo.getTitle())) {
            return true;
        }
        return false;
    }

    /**
     * 是否只有在线人数发生变化
     */
    private boolean isMemberChangedOnly(RoomInfo roomInfo) {
        // True only when the online count differs and every other listed field matches; for
        // example, a count going from 10 to 11 with identical title and image gives true. With no
        // previous info it returns false, so onSetRoomInfo is used.
        if (lastRoomInfo != null && roomInfo != null
                && lastRoomInfo.getOnlineCount() != roomInfo.getOnlineCount()
                && lastRoomInfo.getRoomID() == roomInfo.getRoomID()
                && lastRoomInfo.getRoomNo() == roomInfo.getRoomNo()
                && lastRoomInfo.getLocked() == roomInfo.getLocked()
                && lastRoomInfo.getTagid() == roomInfo.getTagid()
                && lastRoomInfo.getIsmodif() == roomInfo.getIsmodif()
                && TextUtils.equals(lastRoomInfo.getBackurl(), roomInfo.getBackurl())
                && TextUtils.equals(lastRoomInfo.getTitle(), roomInfo.getTitle())
                && TextUtils.equals(lastRoomInfo.getTopic(), roomInfo.getTopic())
                && TextUtils.equals(lastRoomInfo.getImg(), roomInfo.getImg())
                && TextUtils.equals(lastRoomInfo.getNotice(), roomInfo.getNotice())
                && TextUtils.equals(lastRoomInfo.getTagName(), roomInfo.getTagName())
                && TextUtils.equals(lastRoomInfo.getRoomSorship(), roomInfo.getRoomSorship())
                ) {
            return true;
        }

        return false;
    }

    private void onUpdateSeatInfo() {


        // A speaker-only change reuses a clone of lastSeatList because the loop below mutates
        // entries, and editing lastSeatList directly would make the change check compare a list
        // with itself.
        if (isSeatChanged && !TextUtils.isEmpty(strSeatInfo)) {
            List<SeatStatus> seatStatusList;
            if (TextUtils.equals(lastSeatInfo, strSeatInfo)) {
                seatStatusList = cloneSeatList(lastSeatList);
            } else {
                try {
                    Type listType = new TypeToken<ArrayList<SeatStatus>>() {}.getType();
                    seatStatusList = JsonUtils.JsonToObject(strSeatInfo, listType);
                    // Updated only after a successful parse; a failed payload clears the flag and
                    // is not retried until another event arrives.
                    lastSeatInfo = strSeatInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    isSeatChanged = false;
                    return;
                }
            }

            boolean bMic = false;
            for (SeatStatus status : seatStatusList) {
                // Per the existing comment, seats in state 2 have their user cleared; a seat is
                // flagged as speaker only when its user is in speakers and its state is 1.
                if (status.getSeatStat() == 2) {
                    status.setUserID(0);    //锁定位置不上发的用户

                }
                if (speakers.contains(status.getUserID()) && status.getSeatStat() == 1) {
                    status.setSpeaker(true);
                } else {
                    status.setSpeaker(false);
                }
                //判断是否有自己的mic,如果有，则需要打开mic
                if (status.getUserID() == UID && status.getSeatStat() == 1) {
                    bMic = true;
                }
            }

            // When the new list equals the old one, the old list object is kept.
            if (isSeatListChanged(seatStatusList, lastSeatList)) {
                lastSeatList = seatStatusList;
            }

            final List<SeatStatus> finalSeatList = seatStatusList;
            final boolean finalBMic = bMic;
            // The mic is opened or closed on every seat pass according to bMic, the audio device
            // is re-synced to isAudioOpened, and observers are notified even when the list is
            // unchanged.
            VUiKit.post(new Runnable() {
                @Override
                public void run() {
                    if (finalBMic) {
                        RoomLogic.getInstance().openMicDevice();
                    } else {
                        RoomLogic.getInstance().closeMicDevice();
                    }

                    if (RoomLogic.getInstance().isAudioOpened()) {
                        RoomLogic.getInstance().openAudioDevice();
                    } else {
                        RoomLogic.getInstance().closeAudioDevice();
                    }
                    RoomLogic.getInstance().getRoomData().setmSeatStatusList(finalSeatList);
                    NotificationCenter.INSTANCE.getObserver(RoomCallback.class).onSetSeatInfo(finalSeatList);
                }
            });

            //处理乱麦
            for (Long uid : speakers) {
                boolean isFound = false;
                for (SeatStatus status : seatStatusList) {
                    if (status.getUserID() == uid && status.isSpeaker()) {
                        isFound = true;
                        RoomTextMessageLogic.getInstance().delDaoluanMessage(status.getUserID());
                        break;
                    }
                }
                if (!isFound) {
                    RoomTextMessageLogic.getInstance().addDaoluanMessage(uid);
                }
            }
            // Rebuilt from the seats, so in that example 7 leaves speakers after this pass and is
            // not reported again unless re-added.
            speakers.clear();
            for (SeatStatus status : seatStatusList) {
                if (status.isSpeaker()) {
                    speakers.add(status.getUserID());
                }
            }

            isSeatChanged = false;

        } else {
            isSeatChanged = false;
        }

    }

    /**
     * clone座位列表
     */
    private List<SeatStatus> cloneSeatList(List<SeatStatus> listFrom) {
        // If any clone throws, the loop stops and the partly filled list is returned.
        ArrayList<SeatStatus> listTo = new ArrayList<>(listFrom.size());
        try {
            for (int i = 0; i < listFrom.size(); i++) {
                listTo.add((SeatStatus) listFrom.get(i).clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return listTo;
    }

    /**
     * 判断座位信息是否变化
     */
    private boolean isSeatListChanged(List<SeatStatus> listCurrent, List<SeatStatus> listOld) {
        // List.equals compares element by element through SeatStatus.equals.
        return !listCurrent.equals(listOld);
    }

    private void onUpdateAdminInfo() {
        // An identical admin payload is skipped, and the flag is cleared in every path.
        if (isAdminChanged && !TextUtils.isEmpty(strAdminInfo) && !TextUtils.equals(lastAdminInfo,strAdminInfo)) {

            final List<RoomAdminInfo> finalAdminList;
            try {
                JSONObject jsonObject = new JSONObject(strAdminInfo);
                Type listType = new TypeToken<ArrayList<RoomAdminInfo>>() {
                }.getType();
                // The admin list is read from the "levellist" field of the payload.
                finalAdminList = JsonUtils.JsonToObject(jsonObject.optString("levellist"), listType);
                lastAdminInfo = strAdminInfo;
            } catch (Exception e) {
                e.printStackTrace();
                isAdminChanged = false;
                return;
            }
            // -1 marks that the current user was not found in the admin list.
            int myLevel = -1;
            for (RoomAdminInfo info : finalAdminList) {
                if (info.getUserid() == UID) {
                    myLevel = info.getLevel();
                    break;
                }
            }
            final int finalLevel = myLevel;

            VUiKit.post(new Runnable() {
                @Override
                public void run() {
                    // The admin list is stored every time, but the level callback fires only on a
                    // real change. If the previous level was 2 and the user is now absent, the
                    // level becomes 0 and observers are notified; if the user was absent before
                    // and still is, nothing fires.
                    int levelToSet = finalLevel;
                    RoomLogic.getInstance().getRoomData().setmRoomAdimInfos(finalAdminList);
                    int preLevel = RoomLogic.getInstance().getRoomData().getmSelfUserLevel();
                    if (preLevel > -1 && levelToSet == -1) {
                        levelToSet = 0;
                    }

                    if (levelToSet == -1 || levelToSet == preLevel) {
                        return;
                    }

                    RoomLogic.getInstance().getRoomData().setmSelfUserLevel(levelToSet);
                    NotificationCenter.INSTANCE
                            .getObserver(RoomCallback.MyRoomLevelChanged.class)
                            .onMyRoomLevelChanged(levelToSet);

                }
            });

        } else {
            isAdminChanged = false;
        }
    }


}
