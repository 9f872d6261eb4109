/*
 * Builds the SOCKET_HEART_TYPE request; its empty body makes getMessageData return only the
 * 12-byte header.
 */
package com.raldelor.jiuban.service.message.protocol;

public class HeartMessage extends BaseMessage {

	private HeartMessage() {
		setProtocolId(SOCKET_HEART_TYPE);
	}
	
	public static BaseMessage message() {
		return new HeartMessage();
	}

	@Override
	public String getJsonString() {
		return "";
	}

}
