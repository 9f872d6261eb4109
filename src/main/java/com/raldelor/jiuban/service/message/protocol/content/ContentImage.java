/*
 * Image payload that carries one string under the "image" key, with mtype fixed to TYPE_IMAGE.
 */
package com.raldelor.jiuban.service.message.protocol.content;

import org.json.JSONException;
import org.json.JSONObject;

//图片消息
public class ContentImage extends ContentBase {
	
	//图片的url
	private String image;
	

	public ContentImage() {
		mtype = ContentBase.TYPE_IMAGE;
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String img) {
		this.image = img;
	}
	
	protected void fromExtJson(JSONObject jo) {
		// A missing key gives an empty string, not null.
		image = jo.optString("image");
	};
	
	protected void toExtJson(JSONObject jo) throws JSONException {
		jo.put("image", image);
	};

}
