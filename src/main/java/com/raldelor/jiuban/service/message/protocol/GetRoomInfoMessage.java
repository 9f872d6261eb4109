/*
 * Builds the SOCKET_GET_ROOM_INFO request; its JSON body pairs the room id with a clientMsgId made
 * from System.currentTimeMillis at construction.
 */
package com.raldelor.jiuban.service.message.protocol;

import com.galnoro.common.commonUtils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomInfoMessage extends BaseMessage {

    private long roomid;
    private String clientMsgId;

    private GetRoomInfoMessage(long roomid) {
        setProtocolId(SOCKET_GET_ROOM_INFO);
        setRoomid(roomid);
        // Fixed at construction and logged, so the id in the log matches every packet this object
        // produces.
        clientMsgId = String.valueOf(System.currentTimeMillis());
        Logger.info("RoomLogic", "RoomLogic::GetRoomInfoMessage clientMsgId=%s", clientMsgId);
    }

    public static BaseMessage messageWithRoomId(long roomid) {
        return new GetRoomInfoMessage(roomid);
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
        try {
            // A JSONException is printed, and the partly built object is still returned.
            json.put("roomID", roomid);
            json.put("clientMsgId", clientMsgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
