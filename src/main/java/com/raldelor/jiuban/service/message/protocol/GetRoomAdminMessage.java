/*
 * Builds the SOCKET_GET_ROOM_ADMIN request for one room; the body holds roomID and clientMsgId,
 * the id being the creation time in milliseconds as a string.
 */
package com.raldelor.jiuban.service.message.protocol;

import com.galnoro.common.commonUtils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomAdminMessage extends BaseMessage {

    private long roomid;
    private String clientMsgId;

    /**
     * Private, so messageWithRoomId is the only way in, and it returns the object as BaseMessage.
     */
    private GetRoomAdminMessage(long roomid) {
        setProtocolId(SOCKET_GET_ROOM_ADMIN);
        setRoomid(roomid);
        clientMsgId = String.valueOf(System.currentTimeMillis());
        Logger.info("RoomLogic", "RoomLogic::GetRoomAdminMessage clientMsgId=%s", clientMsgId);
    }

    public static BaseMessage messageWithRoomId(long roomid) {
        return new GetRoomAdminMessage(roomid);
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
            // roomid 42 appears as "roomID":42, a JSON number, while clientMsgId is written as a
            // string.
            json.put("roomID", roomid);
            json.put("clientMsgId", clientMsgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
