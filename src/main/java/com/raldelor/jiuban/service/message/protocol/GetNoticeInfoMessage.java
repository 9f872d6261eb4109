/*
 * Builds the SOCKET_GET_NOTICE_INFO request, whose body holds only the clientMsgId the caller
 * gives.
 */
package com.raldelor.jiuban.service.message.protocol;

import org.json.JSONObject;

public class GetNoticeInfoMessage extends BaseMessage {

	private String clientMsgId;

	public GetNoticeInfoMessage(String clientMsgId) {
		setProtocolId(SOCKET_GET_NOTICE_INFO);
		this.clientMsgId = clientMsgId;
	}

	@Override
	public String getJsonString() {
		JSONObject json = new JSONObject();
		try {
			// A null clientMsgId leaves the key out, giving "{}".
			json.put("clientMsgId", clientMsgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
