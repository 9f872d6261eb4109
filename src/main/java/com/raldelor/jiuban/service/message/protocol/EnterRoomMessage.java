/*
 * Builds the join-room request, SOCKET_ENTER_ROOM, carrying the room id, the password and a
 * clientMsgId taken from the millisecond timestamp, and declares negative error codes for this
 * request.
 */
package com.raldelor.jiuban.service.message.protocol;

import com.galnoro.common.commonUtils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterRoomMessage extends BaseMessage {

    private long roomid;
    private int password;

    // 作为标识符,收到对应的协议,可以取出进行确认和处理
    private String clientMsgId;

    public static final int ROOM_INVALIDE = -10133001;
    public static final int ROOM_IN_BALCK = -10233001;
    public static final int ROOM_PASS_ERROR = -10333001;
    public static final int ROOM_BINDMOBILE_ERROR = -10633001;
    public static final int ROOM_BINDMOBILE_ERROR2 = -10633007;

    private EnterRoomMessage(long roomid, int password) {
        setProtocolId(SOCKET_ENTER_ROOM);
        setRoomid(roomid);
        setPassword(password);
        // Set once here, so every getMessageData call on this object carries the same id; two
        // messages built in the same millisecond share one id.
        clientMsgId = String.valueOf(System.currentTimeMillis());
        Logger.info("RoomLogic", "RoomLogic::EnterRoomMessage clientMsgId=%s", clientMsgId);
    }

    /**
     * The only way to build one, since the constructor is private; the result is typed as
     * BaseMessage.
     */
    public static BaseMessage messageWithRoomId(long roomid, int password) {
        return new EnterRoomMessage(roomid, password);
    }

    public long getRoomid() {
        return roomid;
    }

    public void setRoomid(long roomid) {
        this.roomid = roomid;
    }

    public int getPassword() {
        return password;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    @Override
    public String getJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("roomID", roomid);
            // Sent as a JSON string, e.g. "passwd":"1234"; leading zeros are not kept, since the
            // value is an int.
            json.put("passwd", String.valueOf(password));
            json.put("clientMsgId", clientMsgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
