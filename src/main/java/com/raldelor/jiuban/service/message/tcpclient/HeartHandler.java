/*
 * Supplies the heartbeat frame bytes and the heartbeat interval, in milliseconds.
 */
package com.raldelor.jiuban.service.message.tcpclient;

public interface HeartHandler {
	
	byte[]  getHeartPacket();
	long 	getHeartTime();
}
