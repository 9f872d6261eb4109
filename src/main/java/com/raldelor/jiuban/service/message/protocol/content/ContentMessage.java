/*
 * Wraps one payload as an outgoing message with protocol id SOCKET_SEND_MESSAGE and a timestamp
 * msgid; getJsonString builds {"msgid":..., "content":{...}} from the payload's toJson.
 */
package com.raldelor.jiuban.service.message.protocol.content;

import com.raldelor.jiuban.service.message.protocol.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentMessage extends BaseMessage {
    
    public final static int SOCKET_SEND_MESSAGE = 112005;
	private long msgid;
	/**
	 * 内容
	 */
	private ContentBase content;
	
//	constructor
	private ContentMessage(ContentBase content) {
		super();
		setProtocolId(SOCKET_SEND_MESSAGE);
		this.content = content;
		// The default id is the creation time in milliseconds; setMsgid can replace it.
		this.msgid = System.currentTimeMillis();
	}
	
	/**
	 * The declared return type is BaseMessage, so callers such as Task, which takes a
	 * ContentMessage, need a cast.
	 */
	public static BaseMessage messageWithContent(ContentBase content){
		return new ContentMessage(content);
	}
	
	public String getJsonString(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("msgid", msgid);
			jo.put("content", content.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	//getters
	public long getMsgid() {
		return msgid;
	}

	//setters
	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}
	
	public ContentBase getContent(){
		return content;
	}
	
	public void setContent(ContentBase content) {
		this.content = content;
	}
}
