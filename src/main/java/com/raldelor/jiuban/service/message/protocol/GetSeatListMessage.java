/*
 * Builds the SOCKET_SEAT_LIST_GET request for a room, with a body of roomID and a clientMsgId
 * taken from the millisecond timestamp.
 */
package com.raldelor.jiuban.service.message.protocol;

import com.galnoro.common.commonUtils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSeatListMessage extends BaseMessage {

    private long roomid;
    private String clientMsgId;

    private GetSeatListMessage(long roomid) {
        setProtocolId(SOCKET_SEAT_LIST_GET);
        setRoomid(roomid);
        // Logged under the RoomLogic tag, so each request can be traced by its id.
        this.clientMsgId = String.valueOf(System.currentTimeMillis());
        Logger.info("RoomLogic", "RoomLogic::GetSeatListMessage clientMsgId=%s", clientMsgId);
    }

    /**
     * The only factory; the constructor is private, so callers get the object typed as
     * BaseMessage.
     */
    public static BaseMessage messageWithRoomId(long roomid) {
        return new GetSeatListMessage(roomid);
    }

    public long getRoomid() {
        return roomid;
    }

    public void setRoomid(long roomid) {
        this.roomid = roomid;
    }

    @Override
    public String getJsonString() {
        // Rebuilt on every call, but from fields fixed at creation unless setRoomid changes the
        // room.
        JSONObject json = new JSONObject();
        try {
            json.put("roomID", roomid);
            json.put("clientMsgId", clientMsgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
