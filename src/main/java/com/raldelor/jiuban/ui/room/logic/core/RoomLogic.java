/*
 * Acts as the room controller shared by the whole process. User actions such as emotions, dice
 * rolls and seat or mic changes become TurnRoomMessage packets sent through SocketServiceManager.
 * Room events come back through this class itself, because init makes it the delegate. Seat, room
 * info, admin, speaker and enter or exit events are queued on RoomMsgAlign, chat, gift and level
 * text goes to RoomTextMessageLogic, and emotion, dice and kick events are parsed with JsonUtils
 * and passed to NotificationCenter observers. Here, seat changes go only through setSeatStatus,
 * with status codes that the mic methods combine as bit flags.
 */
package com.raldelor.jiuban.ui.room.logic.core;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.service.message.SocketServiceManager;
import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.DickMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.EmotionMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.KickRoomMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.TurnRoomMessage;
import com.raldelor.jiuban.ui.room.data.RoomAdminInfo;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.room.logic.RoomPermission;
import com.raldelor.jiuban.ui.room.logic.addons.BlindDateModule;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class RoomLogic extends BaseRoomLogic implements IRoomEventDelegate
{
    private static final String TAG = "RoomLogic";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a reference to a partly
     * built instance.
     */
    private static volatile RoomLogic instance;

    /**
     * The null check runs twice: the outer one skips locking once the instance exists, and the
     * inner one stops two threads that both passed the outer check from each creating an object.
     */
    public static RoomLogic getInstance()
    {
        if (instance == null)
        {
            synchronized (RoomLogic.class)
            {
                if (instance == null)
                {
                    instance = new RoomLogic();
                }
            }
        }
        return instance;
    }

    /**
     * The order matters: the delegate is set after super.init, then the blind-date addon is
     * registered. onFirstEnterRoom, onExitRoom and onSetRoomMode call getBlindMoule() with no null
     * check, so they depend on init having run first.
     */
    @Override
    public void init()
    {
        super.init();
        delegate = this;
        addAddons();
    }

    @Override
    public void release()
    {
        super.release();
    }

    /**
     * Forwards to the inherited two-argument joinRoom with 0 as the second argument.
     */
    public void joinRoom(long roomId)
    {
        Logger.info(TAG, "RoomLogic::joinRoom: %d", roomId);
        joinRoom(roomId, 0);
    }

    /**
     * These getters return roomData's own objects, so a caller that changes the returned lists
     * changes the room state directly.
     */
    public RoomInfo getRoomInfo()
    {
        return roomData.mRoomInfo;
    }

    public List<SeatStatus> getSeatStatusList()
    {
        return roomData.mSeatStatusList;
    }

    public List<RoomAdminInfo> getRoomAdmins()
    {
        return roomData.mRoomAdimInfos;
    }

    private void addAddons()
    {
        addAddon(new BlindDateModule());
    }

    public BlindDateModule getBlindMoule()
    {
        return getAddon(BlindDateModule.class);
    }

    /**
     * Emits nothing unless a user id is set (getUID() > 0). The four send methods differ only in
     * the number passed to messageWithParams.
     */
    public void sendEmotion(int emotionID)
    {
        Logger.info(TAG, "RoomLogic::sendEmotion(userId=%d, eID=%d)", getUID(), emotionID);
        if (getUID() > 0)
        {
            EmotionMessage msg = new EmotionMessage();
            msg.setEmotionId(emotionID);
            msg.setUserId(getUID());
            BaseMessage message = TurnRoomMessage.messageWithParams(getRoomId(), 1004, msg);
            SocketServiceManager.getInstance().send(message);
        }
    }

    public void sendEmotionEx(int emotionId)
    {
        Logger.info(TAG, "RoomLogic::sendEmotionEx");
        if (getUID() > 0)
        {
            EmotionMessage msg = new EmotionMessage();
            msg.setEmotionId(emotionId);
            msg.setUserId(getUID());
            BaseMessage message = TurnRoomMessage.messageWithParams(getRoomId(), 1006, msg);
            SocketServiceManager.getInstance().send(message);
        }
    }

    public void sendEmotionPoker(int emotionId)
    {
        Logger.info(TAG, "RoomLogic::sendEmotionEx");
        if (getUID() > 0)
        {
            EmotionMessage msg = new EmotionMessage();
            msg.setEmotionId(emotionId);
            msg.setUserId(getUID());
            BaseMessage message = TurnRoomMessage.messageWithParams(getRoomId(), 1008, msg);
            SocketServiceManager.getInstance().send(message);
        }
    }

    public void sendEmotionSlot(int emotionId)
    {
        Logger.info(TAG, "RoomLogic::sendEmotionSlot");
        if (getUID() > 0)
        {
            EmotionMessage msg = new EmotionMessage();
            msg.setEmotionId(emotionId);
            msg.setUserId(getUID());
            BaseMessage message = TurnRoomMessage.messageWithParams(getRoomId(), 1009, msg);
            SocketServiceManager.getInstance().send(message);
        }
    }

    /**
     * The caller must have a user id, be in the room and pass canStartDice; if any check fails,
     * nothing is sent. One entry is made for each seat in mSeatStatusList, empty seats included,
     * in list order, so every roll is decided on this client and sent as one message.
     */
    public void startDice()
    {
        Logger.info(TAG, "RoomLogic::startDice");
        if (getUID() > 0 && isUserInRoom() && RoomPermission.getInstance().canStartDice())
        {
            DickMessage msg = new DickMessage();
            List<DickMessage.DickInfo> diceList = new ArrayList<DickMessage.DickInfo>();
            Random ran = new SecureRandom();
            int size = roomData.mSeatStatusList.size();
            for (int i = 0; i < size; ++i)
            {
                DickMessage.DickInfo info = new DickMessage.DickInfo();
                info.setUserId(roomData.mSeatStatusList.get(i).getUserID());
                // dice value 1..6
                info.setDickNumber(ran.nextInt(6) + 1);
                diceList.add(info);
            }
            msg.setList(diceList);
            BaseMessage message = TurnRoomMessage.messageWithParams(getRoomId(), 1005, msg);
            SocketServiceManager.getInstance().send(message);
        }
    }

    /**
     * Has a side effect: when isOW() is true, the stored self level is overwritten with 1 before
     * it is returned.
     */
    public int getMyLevelInRoom()
    {
        if (isOW())
        {
            roomData.mSelfUserLevel = 1;
        }
        return roomData.mSelfUserLevel;
    }

    /**
     * Scans the admin list linearly and returns the level of the first entry with a matching user
     * id. A user who is not an admin gets 0.
     */
    public int getLevelInRoom(long uid)
    {
        Logger.info(TAG, "RoomLogic::getLevelInRoom");
        for (RoomAdminInfo admin : roomData.mRoomAdimInfos)
        {
            if (uid == admin.getUserid())
            {
                return admin.getLevel();
            }
        }
        return 0;
    }

    /**
     * The loop starts at index 1, so seat 0 is never returned even when its status is 2. If no
     * seat from 1 onward has status 2, the result is -1, and callers must check for it before
     * using it as a position.
     */
    public int getFirstEmptySeatPostion()
    {
        Logger.info(TAG, "RoomLogic::getFirstEmptySeatPostion");
        int size = roomData.mSeatStatusList.size();
        for (int i = 1; i < size; ++i)
        {
            if (roomData.mSeatStatusList.get(i).getSeatStat() == 2)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lock and unlock send user id 0. Unlock uses the same status 2 that getFirstEmptySeatPostion
     * treats as free, so an unlocked seat counts as empty again.
     */
    public void seatLock(int pos)
    {
        Logger.info(TAG, "RoomLogic::seatLock(pos=%d)", pos);
        setSeatStatus(0, pos, 8);
    }

    public void seatUnlock(int pos)
    {
        Logger.info(TAG, "RoomLogic::seatUnlock(pos=%d)", pos);
        setSeatStatus(0, pos, 2);
    }

    /**
     * If the user already has a seat, their current status, including mic flags, moves to the new
     * position. Otherwise they are seated with the plain status 1.
     */
    public void seatDown(int pos)
    {
        Logger.info(TAG, "RoomLogic::seatDown(pos=%d)", pos);
        SeatStatus seat = findSeatStatus(getUID());
        if (seat != null)
        {
            setSeatStatus(getUID(), pos, seat.getSeatStat());
        }
        else
        {
            setSeatStatus(getUID(), pos, 1);
        }
    }

    public void standUp(int pos)
    {
        Logger.info(TAG, "RoomLogic::standUp(pos=%d)", pos);
        setSeatStatus(0, pos, 2);
    }

    /**
     * The move is sent only when isOW() is true or RoomPermission allows acting on the target
     * user; otherwise the call does nothing.
     */
    public void inventSeatDown(long userId, int pos)
    {
        Logger.info(TAG, "RoomLogic::inventSeatDown(userID=%d, pos=%d)", userId, pos);
        if (isOW() || RoomPermission.getInstance().canOptionUser(userId))
        {
            setSeatStatus(userId, pos, 1);
        }
    }

    public void inventStandUp(long userId, int pos)
    {
        Logger.info(TAG, "RoomLogic::inventStandUp(userID=%d, pos=%d)", userId, pos);
        if (isOW() || RoomPermission.getInstance().canOptionUser(userId))
        {
            setSeatStatus(userId, pos, 2);
        }
    }

    /**
     * Does nothing if the caller holds no seat. The 4 flag is always dropped here, so for example
     * a status of 0x14 (20) becomes 16 and 0x04 becomes 1.
     */
    public void openMic(int pos)
    {
        Logger.info(TAG, "RoomLogic::openMic(pos=%d)", pos);
        SeatStatus seat = findSeatStatus(getUID());
        if (seat != null)
        {
            int seatStatus = 1;
            // a banned mic (0x10) stays banned
            if ((seat.getSeatStat() & 0x10) > 0)
            {
                seatStatus = 16;
            }
            setSeatStatus(getUID(), pos, seatStatus);
        }
    }

    public void closeMic(int pos)
    {
        Logger.info(TAG, "RoomLogic::closeMic(pos=%d)", pos);
        SeatStatus seat = findSeatStatus(getUID());
        if (seat != null)
        {
            // Sets 4 and keeps only the 0x10 bit from the old status. For example, 0x11 (17)
            // becomes 4 | 0x10 = 20, and 1 becomes 4.
            int seatStatus = 4 | (seat.getSeatStat() & 0x10);
            setSeatStatus(getUID(), pos, seatStatus);
        }
    }

    /**
     * Works on another user's seat, not the caller's, and checks no permission of its own. It sets
     * 0x10 and keeps the 4 bit, so a status of 5 becomes 20 and a status of 1 becomes 16.
     */
    public void disableMic(long userId, int pos)
    {
        Logger.info(TAG, "RoomLogic::standUp(userID=%d, pos=%d)", userId, pos);
        SeatStatus seat = findSeatStatus(userId);
        if (seat != null)
        {
            int seatStatus = 0x10 | (seat.getSeatStat() & 4);
            setSeatStatus(userId, pos, seatStatus);
        }
    }

    /**
     * Clears 0x10 and keeps the state of the 4 bit: a status of 20 becomes 4, and a status of 16
     * becomes 1.
     */
    public void enableMic(long userId, int pos)
    {
        Logger.info(TAG, "RoomLogic::standUp(userID=%d, pos=%d)", userId, pos);
        SeatStatus seat = findSeatStatus(userId);
        if (seat != null)
        {
            int seatStatus = 1;
            if ((seat.getSeatStat() & 4) > 0)
            {
                seatStatus = 4;
            }
            setSeatStatus(userId, pos, seatStatus);
        }
    }

    /**
     * RoomMsgAlign is reset before the join starts, so its queue is ready for the seat and info
     * events that follow.
     */
    @Override
    public void onPreJoinRoom(long rid)
    {
        RoomMsgAlign.getInstance().init();
    }

    @Override
    public void onFirstEnterRoom()
    {
        RoomTextMessageLogic.getInstance().init();
        getBlindMoule().init();
    }

    @Override
    public void onExitRoom()
    {
        RoomMsgAlign.getInstance().relase();
        RoomTextMessageLogic.getInstance().release();
        getBlindMoule().release();
    }

    /**
     * optInt returns 0 for a missing key, so any mode flag not present in the data counts as off.
     * Because the blind-date key is read as "bilnddate", data that uses a different spelling
     * always disables the module.
     */
    @Override
    public void onSetRoomMode(JSONObject data)
    {
        boolean poker = data.optInt("poker") == 1 ? true : false;
        boolean slot = data.optInt("slot") == 1 ? true : false;
        boolean blind = data.optInt("bilnddate") == 1 ? true : false;
        roomData.mMode.setPoker(poker);
        roomData.mMode.setSlot(slot);
        roomData.mMode.setBlind(blind);
        if (blind)
        {
            getBlindMoule().enable();
        }
        else
        {
            getBlindMoule().disable();
        }
    }

    @Override
    public void onSpeakerChanged(long uid, boolean isOpen)
    {
        if (isOpen)
        {
            RoomMsgAlign.getInstance().addSpeaker(uid);
        }
        else
        {
            RoomMsgAlign.getInstance().removeSpeaker(uid);
        }
    }

    /**
     * Room info and admin data are dropped while the user is not in the room, so late replies
     * after leaving never reach RoomMsgAlign.
     */
    @Override
    public void onGetRoomInfo(String roomJson)
    {
        if (!isUserInRoom())
        {
            return;
        }
        RoomMsgAlign.getInstance().addRoomInfoMessage(roomJson);
    }

    @Override
    public void onGetRoomAdminsInfo(String roomJson)
    {
        Logger.info(TAG, "RoomLogic::fillRoomAdminInfo");
        if (!isUserInRoom())
        {
            return;
        }
        RoomMsgAlign.getInstance().addRoomAdminMessage(roomJson);
    }

    /**
     * Seat lists with fewer than 9 entries are ignored. If "seats" is not an array, optJSONArray
     * returns null and the resulting NullPointerException is caught and printed like a parse
     * error.
     */
    @Override
    public void onGetRoomSeatList(String msgStr)
    {
        try
        {
            JSONObject data = new JSONObject(msgStr);
            if (data.optJSONArray("seats").length() < 9)
            {
                return;
            }
            RoomMsgAlign.getInstance().addSeatInfoMessage(data.optString("seats"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetPrivateMessage(String msg)
    {
        Logger.info(TAG, "RoomLogic::onRecvPrivateMessage");
        try
        {
            JSONObject data = new JSONObject(msg);
            // optInt gives 0 when "roomID" is absent, and such a message is kept only if
            // getRoomId() is also 0.
            if (data.optInt("roomID") == getRoomId())
            {
                RoomTextMessageLogic.getInstance().addPrivateChatMessage(msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserEnterRoom(String msg)
    {
        RoomMsgAlign.getInstance().addUserEnterMessage(msg);
    }

    @Override
    public void onUserExitRoom(String msg)
    {
        RoomMsgAlign.getInstance().addUserExitMessage(msg);
    }

    @Override
    public void onSendGift(String msg, int roomId, int targetRoomId, int roomLock)
    {
        RoomTextMessageLogic.getInstance().addGiftMessage(msg, roomId, targetRoomId, roomLock);
    }

    @Override
    public void onSendGiftBroadcast(String msg, int roomId, int roomLock)
    {
        RoomTextMessageLogic.getInstance().addGiftBroadcastMessage(msg, roomId, roomLock);
    }

    @Override
    public void onChatMessage(String msg)
    {
        RoomTextMessageLogic.getInstance().addChatMessage(msg);
    }

    @Override
    public void onMutiChatMessage(String msg)
    {
        RoomTextMessageLogic.getInstance().addMutiChatMessage(msg);
    }

    @Override
    public void onFamilyTaskProcess(String msg)
    {
        RoomTextMessageLogic.getInstance().addFamilyTaskProcessMessage(msg);
    }

    /**
     * Reacts only when the kicked user id is this client's. exitRoom runs before the toast and the
     * observer callback, so observers see the room already left.
     */
    @Override
    public void onKickRoomMessage(String msg)
    {
        KickRoomMessage message = JsonUtils.JsonToObject(msg, KickRoomMessage.class);
        if (getUID() == message.getUserId())
        {
            exitRoom();
            ToastHelper.toastBottom(CRApplication.getAppContext(), R.string.kick_room_message);
            NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomKickOut.class).onKickRoomMessage();
        }
    }

    @Override
    public void onUserLevelUp(String msg)
    {
        RoomTextMessageLogic.getInstance().addUserLevelUpMessage(msg);
    }

    @Override
    public void onUserExpUp(String msg)
    {
        RoomTextMessageLogic.getInstance().addUserExpUpMessage(msg);
    }

    /**
     * Emotion and dice messages are parsed here and passed straight to the RoomCallback observer,
     * with no room or user check.
     */
    @Override
    public void onEmotionMessage(String msg)
    {
        EmotionMessage message = JsonUtils.JsonToObject(msg, EmotionMessage.class);
        NotificationCenter.INSTANCE.getObserver(RoomCallback.class).onEmotionMessage(message);
    }

    @Override
    public void onDickMessage(String msg)
    {
        DickMessage message = JsonUtils.JsonToObject(msg, DickMessage.class);
        NotificationCenter.INSTANCE.getObserver(RoomCallback.class).onDiceMessage(message);
    }

    @Override
    public void onUserRoomLevelChange(String msg)
    {
        RoomTextMessageLogic.getInstance().addMemberLevelChangedMessage(msg);
    }

    /**
     * Backpack gift and diamond events are handed to RoomTextMessageLogic as raw JSON strings for
     * it to parse.
     */
    @Override
    public void onSendAllGift(String msg)
    {
        RoomTextMessageLogic.getInstance().sendAllBackpackGift(msg);
    }

    @Override
    public void onSendDiamond(String msg)
    {
        RoomTextMessageLogic.getInstance().sendDiamond(msg);
    }
}
