/*
 * Builds the leave-room request, SOCKET_EXIT_ROOM, whose JSON body carries roomID and a
 * clientMsgId taken from the creation time in milliseconds.
 */
package com.raldelor.jiuban.service.message.protocol;

import com.galnoro.common.commonUtils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitRoomMessage extends BaseMessage {

	private long roomid;
	private String clientMsgId;

	private ExitRoomMessage(long roomid) {
		setProtocolId(SOCKET_EXIT_ROOM);
		setRoomid(roomid);
		clientMsgId = String.valueOf(System.currentTimeMillis());
		Logger.info("RoomLogic", "RoomLogic::ExitRoomMessage clientMsgId=%s", clientMsgId);
	}

	public static BaseMessage messageWithRoomId(long roomid) {
		return new ExitRoomMessage(roomid);
	}

	public long getRoomid() {
		return roomid;
	}

	public void setRoomid(long roomid) {
		this.roomid = roomid;
	}

	@Override
	public String getJsonString() {
		JSONObject json = new JSONObject();
		// A put failure is only printed; the object built so far is still returned and framed by
		// getMessageData.
		try {
			json.put("roomID", roomid);
			json.put("clientMsgId", clientMsgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
