/*
 * Builds the SOCKET_EXIT request; its body is empty, so the packet is the 12-byte header only.
 */
package com.raldelor.jiuban.service.message.protocol;

public class ExitMessage extends BaseMessage{

	private ExitMessage() {
		setProtocolId(SOCKET_EXIT);
	}
	
	public static BaseMessage message() {
		return new ExitMessage();
	}
	
	@Override
	public String getJsonString() {
		return "";
	}

}
