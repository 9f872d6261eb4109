/*
 * Wraps any room-broadcast payload for the socket. messageWithParams tags it
 * SOCKET_TURN_ROOM_MESSAGE, stores a room id, a bizType code from the constants below and an
 * arbitrary bizData object, and stamps a time-based clientMsgId. getJsonString flattens these into
 * one JSON object whose bizData value is itself a JSON string.
 */
package com.raldelor.jiuban.service.message.protocol.TurnMessage;

import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

import org.json.JSONObject;

/**
 * 6	转发房间消息
 * 
 *
 */
public class TurnRoomMessage extends BaseMessage {

	/**
	 * bizType codes. The constructor stores whatever int is passed, so none of these values is
	 * checked, and the codes from 1001 up form a block separate from the low codes.
	 */
	public final static int USER_ENTER_ROOM_MESSAGE = 1;	// 用户进入房间
	public final static int USER_EXIT_ROOM_MESSAGE = 2;		// 用户离开房
	public final static int SEND_GIFT_MESSAGE = 3;		// 送礼物
	public final static int USER_LEVEL_UP_MESSAGE = 4;	// 用户升级
	public final static int USER_EXP_UP_MESSAGE = 5;	// 升经验值
	public final static int ROOM_SEAT_AVATAR_CHANGE=6;	// 麦位头像变化
	public final static int ROOM_SET_USER_LEVEL=7;		// 身份变化
	public final static int ROOM_LOCK_CHANGED=8;		// 房间锁定某人
	public final static int CHAT_MUTI_TEXT_MESSAGE=9;	// 群聊消息
	public final static int ROOM_FAMILY_TASK_PROCESS=10; // 家族房-任务进度

	public final static int ROOM_MODEL_NOTICE = 11;   //房间信息变更广播

	public final static int BROADCAST_NOTICE = 14;    //广播通告

	public final static int SCOREBOARD_NOTICE = 13;    //超级礼物

	public final static int SEND_ALL_BACKPACK_GIFT = 15;    //赠送全部包包礼物

	public final static int SEND_DIAMOND_NOTICE = 16;    //礼物广播


	public final static int CHAT_TEXT_MESSAGE = 1001;	// 聊天消息

	public final static int GIVE_GIFT_MESSAGE = 1002;	// 赠送礼物消息，与3 有区别

	public final static int KICK_ROOM_MESSAGE = 1003;	// 踢出房间消息

	public final static int SEND_EMOTION_MESSAGE = 1004;// 发送表情

	public final static int START_DICK_MESSAGE = 1005;// 拿钻

	public final static int SEND_EMOTION_MESSAGE_EX = 1006;// 发送表情

	public final static int SYNC_MONSTER_TIMER = 1007;// 同步开奖时间

	public final static int SEND_EMOTION_MESSAGE_POKER = 1008;// 抢庄扑克

	public final static int SEND_EMOTION_MESSAGE_SLOT = 1009;

    private long roomid;	//房间Id
    private int bizType;	//消息类型
    private Object bizData;	//业务数据，根据类型不同，结构也不同
    private long clientMsgId;

	private TurnRoomMessage(long roomID,int type,Object data){
		setProtocolId(SOCKET_TURN_ROOM_MESSAGE);
		setRoomid(roomID);
		setBizType(type);
		setBizData(data);
		// The creation time in milliseconds, so messages built in the same millisecond carry the
		// same id; unlike the other fields it has no setter.
		clientMsgId = System.currentTimeMillis();

	}
	
	public long getRoomid() {
		return roomid;
	}
	public void setRoomid(long roomid) {
		this.roomid = roomid;
	}
	public int getBizType() {
		return bizType;
	}
	public void setBizType(int bizType) {
		this.bizType = bizType;
	}
	public Object getBizData() {
		return bizData;
	}
	public void setBizData(Object bizData) {
		this.bizData = bizData;
	}

	public long getClientMsgId() {
		return clientMsgId;
	}




	public static BaseMessage messageWithParams(long roomID,int type,Object data){
    	return new TurnRoomMessage(roomID, type, data);
    }

	@Override
	public String getJsonString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("roomID", roomid);
			jsonObject.put("clientMsgId", clientMsgId);
			jsonObject.put("bizType", bizType);
			// bizData is serialized first and stored as a string value, so for roomID 5 and type 1
			// receivers get roomID 5, bizType 1 and bizData as escaped JSON text, not a nested
			// object. If serialization throws, the three keys already put are still sent, without
			// bizData.
			jsonObject.put("bizData", JsonUtils.ObjectToJson(bizData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
