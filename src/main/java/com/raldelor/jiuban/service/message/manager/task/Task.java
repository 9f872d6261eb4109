/*
 * Holds one content message with its send state; a sendTime of 0 marks it unsent.
 */
package com.raldelor.jiuban.service.message.manager.task;

import com.raldelor.jiuban.service.message.protocol.content.ContentMessage;

public class Task {

	private int retry = 0;
	private ContentMessage data;
	private long sendTime;
	
	public Task(ContentMessage data) {
		setData(data);
		sendTime = 0L;
	}

	/**
	 * Also clears sendTime, marking the task unsent, and returns the incremented count, which is 1
	 * on the first call.
	 */
	public int retry() {
		//重新发送时把时间设置为0
		sendTime = 0L;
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
