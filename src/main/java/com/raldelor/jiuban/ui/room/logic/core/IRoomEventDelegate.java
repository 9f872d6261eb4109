package com.raldelor.jiuban.ui.room.logic.core;

import org.json.JSONObject;

/**
 * Most events pass the raw message body as a String; only onSetRoomMode receives an already parsed
 * JSONObject.
 */
public interface IRoomEventDelegate {
    void onPreJoinRoom(long roomId);

    void onFirstEnterRoom();

    void onSendDiamond(String s);

    void onGetRoomAdminsInfo(String s);    // 获取房间管理员信息
    void onChatMessage(String s);
    void onMutiChatMessage(String s);
    void onSendAllGift(String s);

    void onUserEnterRoom(String s); // 用户进入房间
    void onUserExitRoom(String s);    // 用户退出房间
    void onGetRoomSeatList(String s); // 房间中的所有座位信息
    void onGetRoomInfo(String s); // 获取房间信息
    void onDickMessage(String s);    // 房间内甩色子
    /**
     * The room id, target room id and room lock are passed alongside the body, so implementers
     * need not parse them from it.
     */
    void onSendGift(String s, int roomId, int targetRoomId, int roomLock); // 房间内发礼物
    void onSendGiftBroadcast(String s, int roomId, int roomLock);
    void onEmotionMessage(String s); // 房间内道具消息

    void onUserExpUp(String s);  // 用户获得经验
    void onUserLevelUp(String s); // 用户等级变化

    void onUserRoomLevelChange(String s); // 用户房间内等级变化
    void onExitRoom(); // 退出房间
    void onKickRoomMessage(String k); // 踢出房间
    void onGetPrivateMessage(String s);
    void onSetRoomMode(JSONObject s);
    void onFamilyTaskProcess(String s); // 家族任务进度
    /**
     * Passes the user id and a flag for speaking or not speaking, with no message body.
     */
    void onSpeakerChanged(long userId, boolean onSpeaker);
}
