/*
 * Base for typed chat payloads that map to and from org.json objects; fromJson and toJson handle
 * the shared "mtype" field and pass the remaining fields to each subclass's hooks.
 */
package com.raldelor.jiuban.service.message.protocol.content;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContentBase {
    
    public static final int TYPE_TEXT 		= 1;
    public static final int TYPE_IMAGE	 	= 2;
    public static final int TYPE_VOICE		= 5;
	
	//消息类型
	protected int mtype;
	
	public ContentBase(){

	}
	
	public int getMtype(){
		return mtype;
	}
	
	abstract protected void fromExtJson(JSONObject jo);
	abstract protected void toExtJson(JSONObject jo) throws JSONException;
	
	public void fromJson(JSONObject jo){
		// optInt yields 0 when "mtype" is missing, and this replaces the type the subclass
		// constructor set.
		mtype = jo.optInt("mtype");
		fromExtJson(jo);
	}
	public JSONObject toJson(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("mtype", mtype);
			toExtJson(jo);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	
		return jo;
	}
	
	
	
}
