/*
 * Plain holder for a user leaving a room: nick and a long userID, with no vip field.
 */
package com.raldelor.jiuban.service.message.protocol.TurnMessage;

public class UserExitRoomMessage {
	private String nick;				
	private long userID;		//用户ID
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
	
	
}
