/*
 * Holds one followed live room for display: an avatar string, a nickname, a room id and a locked
 * value.
 */
package com.raldelor.jiuban.api.bean;

/**
 * 关注直播间的数据
 *
 */
public class FollowLive {
	
	private String avatar;
	private String nick;
	/**
	 * A long, so room ids beyond the int range fit.
	 */
	private long roomId;
	/**
	 * An int flag that reads as 0 when absent.
	 */
	private int locked;

	public int getLocked() {
		return locked;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public long getRoomId() {
		return roomId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNick() {
		return nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
	
	

}
