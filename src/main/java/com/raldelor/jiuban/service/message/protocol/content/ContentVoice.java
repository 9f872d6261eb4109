/*
 * Voice payload that holds an audio URL and a length value; reading accepts the URL under
 * "audioHTTP" or "audioUrl", while writing uses only "audioHTTP".
 */
package com.raldelor.jiuban.service.message.protocol.content;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentVoice extends ContentBase {
	private String audioUrl;
	private long timelength;
	
	public ContentVoice(){
		mtype = ContentBase.TYPE_VOICE;
	}
	
	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	
	public void setTimelength(long timelength){
		this.timelength = timelength;
	}
	
	public long getTimelength(){
		return timelength;
	}
	
	protected void fromExtJson(JSONObject jo) {
		// "audioHTTP" wins when present, then "audioUrl", then an empty string; a missing
		// timelength reads as 0.
		audioUrl = jo.optString("audioHTTP", jo.optString("audioUrl"));
		timelength = jo.optLong("timelength");
	};

	protected void toExtJson(JSONObject jo) throws JSONException {
		jo.put("audioHTTP", audioUrl);
		jo.put("timelength", timelength);
	}
}
