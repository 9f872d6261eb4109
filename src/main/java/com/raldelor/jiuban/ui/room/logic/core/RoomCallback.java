/*
 * Declares the callbacks through which room events reach their listeners. The top-level methods
 * take parsed protocol messages or room data, one per kind of room event. Nested interfaces cover
 * joining, re-entering, heartbeat timeout and exiting, as well as room management, tags, invites,
 * member clicks, private messages, score boards and blind dates. Most of the nested interfaces
 * pair a success method with a failure method.
 */
package com.raldelor.jiuban.ui.room.logic.core;

import android.view.View;

import com.raldelor.jiuban.api.bean.InventFriends;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.api.bean.RoomTag;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.DickMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.EmotionMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ExpUpMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.LevelUpMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.RoomBlindDateMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.RoomLevelMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.SendGiftMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.TaskProcessMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.UserEnterRoomMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.UserExitRoomMessage;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.data.SeatStatus;

import java.util.List;

public interface RoomCallback {

    /**
     * Interface fields are implicitly public static final; these codes mark the exit-room
     * broadcast and the mini room UI broadcast.
     */
    int EXIT_ROOM_CODE = 1; // 退出房间广播
    int MINI_ROOM_CODE = 2; // 房间迷你Ui广播

    // 房间消息
    void onRecvChatMessage(ChatMessage message); // 公聊
    void onDiceMessage(DickMessage message);     // 骰盒
    void onEmotionMessage(EmotionMessage message); // 表情
    void onSendGiftMessage(SendGiftMessage message); // 送礼
    /**
     * The room id comes as a separate argument, not inside the message.
     */
    void onSendGiftBroadcastMessage(SendGiftMessage message, int roomId);
    /**
     * Unlike the other message methods, this one takes the raw content string, with the total
     * value and room id passed separately.
     */
    void onSendAllGift(String content, long totalValue, long roomId);
    void onRoomOnlineCount(RoomInfo info); // 房间在线人数
    void onUserExpUpMessage(ExpUpMessage message);   // 经验变化
    void onUserLevelUpMessage(LevelUpMessage message); // 用户等级
    void onSetRoomMemberLevel(RoomLevelMessage message); // 房间内等级
    void onTaskProcessMessage(TaskProcessMessage message);
    void onEnterRoomMessage(UserEnterRoomMessage message); // 用户进入房间
    void onExitRoomMessage(UserExitRoomMessage message);  // 用户退出房间

    /**
     * Room info and the full seat list arrive as already-built data objects rather than protocol
     * messages.
     */
    void onSetRoomInfo(RoomInfo roomInfo);
    void onSetSeatInfo(List<SeatStatus> seatStatusList);

    /**
     * Each method carries the room id of the join attempt; only errors carry an int code, and a
     * timeout is reported apart from errors.
     */
    public interface JoinRoomCallback {
        void onJoinRoomStart(long roomId);
        void onJoinRoomSuccess(long roomId);
        void onJoinRoomError(long roomId, int error);
        void onJoinRoomTimeOut(long roomId);
    }

    /**
     * Same outcomes as JoinRoomCallback but with no start notification.
     */
    public interface ReenterRoomCallback{
        void onReenterRoomSuccess(long roomId);
        void onReenterRoomError(long roomId, int error);
        void onReenterRoomTimeOut(long roomId);
    }

    public interface HeartTimeOut {
        void onHeartTimeOut();
    }

    public interface ExitRoomCallback {
        void onExitRoom();
    }

    /**
     * Each room change reports success and failure separately; a successful background change
     * carries the new background string, and fan invites report only completion.
     */
    public interface RoomManage {
        // 修改房间话题
        void onModifyRoomTopic();
        void onModifyRoomTopicFail();
        // 修改房间标题
        void onModifyRoomTitle();
        void onModifyRoomTitleFail();
        // 修改房间背景
        void onModityRoomBackgroud(String background);
        void onModityRoomBackgroudFail();
        // 修改房间管名
        void onModifyRoomGuanming();
        void onModifyRoomGuanmingFail();
        // 修改房间公告
        void onModifyRoomNotice();
        void onModifyRoomNoticeFail();
        // 邀请粉丝
        void onInviteFansOver();
        // 更新魅力值
        void onUpdateGlamourValue();
        void onUpdateGlamourValueFail();
    }

    public interface RoomTagsInfo {
        void onRoomTagsInfoSuccess(List<RoomTag> roomTagList);
        void onRoomTagsInfoFailed();
    }

    public interface InviteFriendResult {
        void onInviteFriendSuccess();
        void onInviteFriendFailed();
    }

    public interface InviteFamily {
        void onInviteFamilyOver();
    }

    /**
     * The extra kind argument tells an implementer how the member was clicked.
     */
    public interface RoomMemberClick {
        void onRoomMemberClick(View view, RoomMember member, int kind);
    }

    /**
     * Shares the method name with RoomMemberClick but has no kind argument, so a class
     * implementing both gets two overloads.
     */
    public interface RoomInviteClick {
        void onRoomMemberClick(View view, RoomMember member);
    }

    public interface RoomKickOut {
        void onKickRoomMessage();
    }

    public interface RoomSeatSetting {
        void onRoomSeatSettingError(String message);
    }

    public interface MyRoomLevelChanged {
        void onMyRoomLevelChanged(int level);
    }

    /**
     * Only the match result callback carries data; the cap, status and heart-count callbacks
     * signal a change without a value.
     */
    public interface RoomBlindDate {
        void onRoomBlindCapChange();
        void onRoomBlindDateStatusChange();  // 相亲状态改变
        void onRoomBlindDateHeartChange();   // 心动次数改变
        void onRoomBlindResult(List<RoomBlindDateMessage.MatchResult> result);   // 最新的心动配对
        void onRoomBlindDateError(String message);
    }

    public interface RoomMessage {
        void onRoomMessageChanged(int status);
    }

    /**
     * Takes the chosen user, an int status and an open/closed flag through three separate methods.
     */
    public interface RoomPrivateMessage {
        void onSetPrivateMessageUser(UserInfo userInfo);
        void onRoomPrivateMessageChanged(int status);
        void onRoomPrivateMessage(boolean isOpen);
    }

    public interface InviteFriend {
        void onInviteFriendSuccess();
        void onClickItem(InventFriends inventFriends, boolean isSelected);
        void onInviteFriendFailed();
    }

    /**
     * Item clicks report the member and whether it is now selected.
     */
    public interface FrindeScoreBang {
        void onFrindeScoreBangSuccess();
        void onFrindeScoreBangFail();
        void onFrindeScoreBangClickItem(RoomMember roomMember, boolean isSelected);
    }

    public interface StopScoreBang {
        void onStopScoreBangSuccess();
        void onStopScoreBangFail();

    }

    public interface CloseScoreBang {
        void onCloseScoreBangSuccess();
        void onCloseScoreBangFail();
    }



    /**
     * Reports one changed seat, whereas onSetSeatInfo delivers the whole seat list.
     */
    public interface SeatInfoChangeMessage {
        void onSeatInfoChanged(SeatStatus seatStatus);
    }

    /**
     * This and the following blind-date interfaces report failures with a server error code and a
     * message string.
     */
    public interface BlindDatePublish {
        void onBlindDatePublishSuccess();
        void onBlindDatePublishFail(int errorCode, String message);
    }

    public interface BlindDateStart {
        void onBlindDateStartSuccess();
        void onBlindDateStartFail(int errorCode, String message);
    }

    public interface BlindDateEnd {
        void onBlindDateEndSuccess();
        void onBlindDateEndFail(int errorCode, String message);
    }

    public interface BlindDateSelect {
        /**
         * A successful selection returns the seqId the choice was recorded under.
         */
        void onBlindDateSelectSuccess(int seqId);
        void onBlindDateSelectFail(int errorCode, String message);
    }

    public interface BlindDateCancel {
        void onBlindDateCancelSuccess();
        void onBlindDateCancelFail(int errorCode, String message);
    }
}
