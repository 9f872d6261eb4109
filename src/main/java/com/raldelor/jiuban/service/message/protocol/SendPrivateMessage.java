/*
 * Builds a private message to one user. The factory sets the protocol id, stores the target user
 * and the text, and stamps a client message id. getJsonString then emits userID, message and
 * clientMsgId as one flat JSON object.
 */
package com.raldelor.jiuban.service.message.protocol;

import com.galnoro.common.commonUtils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPrivateMessage extends BaseMessage {
    private long userID;
    private String message;
    private String clientMsgId;

    private SendPrivateMessage(long userID, String message) {
        setProtocolId(SOCKET_SEND_PRIVATE_MESSAGE);
        this.userID = userID;
        this.message = message;
        // The id is the creation time in milliseconds as text, so two messages built in the same
        // millisecond share it; setClientMsgId can override it.
        clientMsgId = String.valueOf(System.currentTimeMillis());
        Logger.info("RoomLogic", "RoomLogic::SendPrivateMessage clientMsgId=%s", clientMsgId);
    }

    public static BaseMessage messageWithRoomId(long userID, String message) {
        return new SendPrivateMessage(userID,message);
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
    
    

    @Override
    public String getJsonString() {
        // On JSONException the keys put so far are still returned; org.json drops a key whose
        // value is null, so a null message leaves the "message" key out.
        JSONObject jsonObject = new JSONObject();
        
        try {
            jsonObject.put("userID", userID);
            jsonObject.put("message", message);
            jsonObject.put("clientMsgId", clientMsgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    
}
