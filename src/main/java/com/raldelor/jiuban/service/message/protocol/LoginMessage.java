/*
 * Builds the SOCKET_LOGIN request, whose body carries the given key under "_key" plus the device
 * id from DeviceIDUtil.
 */
package com.raldelor.jiuban.service.message.protocol;

import com.raldelor.jiuban.common.util.DeviceIDUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMessage extends BaseMessage {
	
	private String key;

	private LoginMessage(String key) {
		setProtocolId(SOCKET_LOGIN);
		setKey(key);
	}
	
	public static BaseMessage messageWithKey(String key) {
		return new LoginMessage(key);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("_key", this.getKey());
			// Read when the body is built, not when the message is created, so each getMessageData
			// call asks DeviceIDUtil again.
			json.put("deviceID", DeviceIDUtil.getDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
