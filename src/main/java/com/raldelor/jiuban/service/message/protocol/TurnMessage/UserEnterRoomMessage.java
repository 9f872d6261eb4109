/*
 * Plain holder for a user entering a room: nick, a long userID and an int vip value, each null or
 * 0 until set.
 */
package com.raldelor.jiuban.service.message.protocol.TurnMessage;

public class UserEnterRoomMessage {
	private String nick;				
	private long userID;		//用户ID
	private int vip;
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public long getUserID() {
		return userID;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	
}
