/*
 * Builds the outgoing seat-sync message. messageWithParams wraps a SeatInfo in a message tagged
 * SOCKET_SEAT_SET, and getJsonString serializes only that SeatInfo, so the protocol id is not part
 * of the JSON body. The message keeps the SeatInfo reference it is given, so callers can still
 * change its fields after wrapping.
 */
package com.raldelor.jiuban.service.message.protocol.SeatMessage;

import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

/**
 * 7 上麦，下麦，关闭麦，开启麦等信息同步
 * 
 *
 */
public class SetSeatInfoMessage extends BaseMessage{

	/**
	 * Seat state codes for SeatInfo.seatStat; each is a distinct power of two: 1, 2, 4, 8 and 16.
	 */
	public static final int SEAT_DOWN = 1;		//下麦
	public static final int STAND_UP = 2;		//上麦
	public static final int CLOSE_MIC = 4;		//关麦
	public static final int LOCK_SEAT = 8;		//锁定座位
	public static final int DISABLE_MIC = 16;	//禁麦
	
	private SeatInfo seatInfo;
	
	/**
	 * Private, so instances come only from messageWithParams, which fixes the protocol id.
	 */
	private SetSeatInfoMessage(SeatInfo paramsInfo){
		setProtocolId(SOCKET_SEAT_SET);
		seatInfo = paramsInfo;
	}
	
	public SeatInfo getSeatInfo() {
		return seatInfo;
	}

	public void setSeatInfo(SeatInfo seatInfo) {
		this.seatInfo = seatInfo;
	}

	public static BaseMessage messageWithParams(SeatInfo paramsInfo){
		return new SetSeatInfoMessage(paramsInfo);
	}

	@Override
	public String getJsonString() {
		// Starts empty, so a serialization failure returns an empty string instead of throwing;
		// the stack trace is only printed.
		String jsonString="";
		try{
			jsonString = JsonUtils.ObjectToJson(seatInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonString;
	}
	
	public static class SeatInfo{
		private long roomID;
		private long clientMsgId;
		private long userID;
		private int pos;	//座位
		private int seatStat;	//类型
		private Object ext;
		public long getRoomID() {
			return roomID;
		}
		public void setRoomID(long roomID) {
			this.roomID = roomID;
		}
		public long getClientMsgId() {
			return clientMsgId;
		}
		public void setClientMsgId(long clientMsgId) {
			this.clientMsgId = clientMsgId;
		}
		public long getUserID() {
			return userID;
		}
		public void setUserID(long userID) {
			this.userID = userID;
		}
		public int getPos() {
			return pos;
		}
		public void setPos(int pos) {
			this.pos = pos;
		}
		public int getSeatStat() {
			return seatStat;
		}
		public void setSeatStat(int seatStat) {
			this.seatStat = seatStat;
		}
		public Object getExt() {
			return ext;
		}
		public void setExt(Object ext) {
			this.ext = ext;
		}
	}
	
}
