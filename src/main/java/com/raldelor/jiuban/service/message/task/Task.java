/*
 * One queued outgoing ContentMessage with its retry count and a send time that starts at 0.
 */
package com.raldelor.jiuban.service.message.task;

import com.raldelor.jiuban.service.message.protocol.content.ContentMessage;

public class Task {
	
	private long 			sendTime;
	private int 			retry = 0;
	
    private ContentMessage  data;
	
	public Task(ContentMessage message) {
		setData(message);
		sendTime = 0;
	}
	
	/**
	 * Resets sendTime to its initial 0 and returns the incremented count, so the first retry
	 * returns 1.
	 */
	public int retry() {
		sendTime = 0;
		return ++retry; 
	}
	
	public long getSendTime() {
		return sendTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	public ContentMessage getData() {
		return data;
	}
	public void setData(ContentMessage data) {
		this.data = data;
	}

}
