/*
 * Serves as the base for outgoing socket messages: each subclass sets its protocol id and supplies
 * a JSON body, and getMessageData frames that body behind a 12-byte header. The header holds three
 * big-endian 32-bit ints, namely body length, protocol id and version, written by intToBytes;
 * bytesToInt reads them back. The class also holds the shared table of protocol ids and broadcast
 * subtype codes.
 */
package com.raldelor.jiuban.service.message.protocol;

public abstract class BaseMessage {

    public static final int PACKET_HEAD_LENGTH = 12;

	/**
	 * Body length in bytes, excluding the header; getMessageData overwrites it on every call.
	 */
	private int PacketLen;
	private int ProtocolId;
	private int Version = 0;
	
	/**
	 * In most groups the first two digits give the kind (11/31 request, 12/32 reply, 13/33 error,
	 * 34 push), and the last three digits tie a request to its reply and error, as in 31001, 32001
	 * and 33001.
	 */
	public static final int SOCKET_LOGIN = 11001;
	public static final int SOCKET_HEART_TYPE = 11002;
	public static final int SOCKET_EXIT = 11003;
	public static final int SOCKET_KICK_MESSAGE = 11004;
	
	public static final int SOCKET_LOGIN_REPLY			 	 	   = 12001;
	public static final int SOCKET_HEART_REPLY			 	 	   = 12002;
	public static final int SOCKET_EXIT_REPLY			 	 	   = 12003;
	
	public static final int SOCKET_LOGIN_ERROR           		   = 13001;

	public static final int SOCKET_ENTER_ROOM            	       = 31001;	//请求，加入房间
	public static final int SOCKET_ENTER_ROOM_REPLY			 	   = 32001;	//回复，加入房间回复
	public static final int SOCKET_ENTER_ROOM_ERROR                = 33001;	//错误，加入房间错误

	public static final int SOCKET_EXIT_ROOM             		   = 31002;	//请求，离开房间
	public static final int SOCKET_EXIT_ROOM_REPLY			 	   = 32002;	//回复，离开房间回复
	public static final int SOCKET_EXIT_ROOM_ERROR                 = 33002;	//错误，离开房间错误

	public static final int SOCKET_GET_ROOM_ADMIN		           = 31009;	//请求，获取房管
	public static final int SOCKET_GET_ROOM_ADMIN_REPLY	 	 	   = 32009;	//回复，获取房管回复
	public static final int SOCKET_GET_ROOM_ADMIN_ERROR	           = 33009;//错误，获取房管错误

	public static final int SOCKET_TURN_ROOM_MESSAGE     		   = 31006;	//请求，转动大转盘
	public static final int SOCKET_TURN_ROOM_MESSAGE_REPLY   	   = 32006;	//回复, 转动大转盘回复
	public static final int SOCKET_TURN_ROOM_MESSAGE_ERROR         = 33006;//错误，转动大转盘错误
	public static final int SOCKET_TURN_ROOM_MESSAGE_RECV 		   = 34006;	//抽奖订阅

	public static final int SOCKET_SEAT_LIST_GET 				   = 31005;	//公麦列表
	public static final int SOCKET_SEAT_LIST_REPLY                 = 32005; //公麦列表回复

	public static final int SOCKET_GET_ROOM_INFO                   = 31008; //请求房间信息
	public static final int SOCKET_GET_ROOM_INFO_ERROR             = 33008; //房间信息错误
	public static final int SOCKET_GET_ROOM_INFO_REPLY             = 32008; //获取房间信息回复
	
	public static final int SOCKET_SEAT_SET						   = 31007; //请求设置座位
	public static final int SOCKET_SEAT_SET_ERROR 				   = 33007;	//设置座位错误
	public static final int SOCKET_SEAT_SET_REPLY				   = 32007;	//设置座位回复
	public static final int SOCKET_SEAT_SET_RESULT				   = 34007;	//设置座位结果
	
	public static final int SOCKET_BROADCAST_RECV                  = 32060; //订阅消息
	public static final int SOCKET_FAMILY_COMMON_BROADCAST_RECV    = 34014; //公会全部广播

    public static final int SOCKET_RECEIVE_NOTICE_INFO        = 32050;
    public static final int SOCKET_GET_NOTICE_INFO            = 31050;

    public static final int SOCKET_RECEIVE_BOB_URL         = 32010;


    /************************************************ Private Message ****************************************************/
	public static final int SOCKET_SEND_PRIVATE_MESSAGE 				= 31011;//发送私信
	public static final int SOCKET_SEND_PRIVATE_MESSAGE_REPLY			= 32011;//发送私信回复
	public static final int SOCKET_SEND_PRIVATE_MESSAGE_ERROR			= 33011;
	public static final int SOCKET_RECV_PRIVAGE_MESSAGE            	    = 34011;//广播 私信
    /************************************************ Private Message ****************************************************/

	public static final int SOCKET_ERROR_NOT_IN_ROOM_CODE 			     = -10133007;

	public static class BroadcastRType {
		public static final int NEW_JOIN_MESSAGE		 = 1;
		public static final int EXIT_ROOM_MESSAGE		 = 2;
		public static final int KICK_OUT_MESSAGE		 = 3;
		public static final int NEW_MSG_NOTICE		 	 = 4;
		public static final int ADD_MANAGER		 		 = 5;
		public static final int REMOVE_MANAGER		 	 = 6;
		public static final int UPDATE_NOTICE		 	 = 7;
	}
	
	/**
	 * Rebuilds the body from getJsonString on each call and returns a new array; an empty body
	 * gives a 12-byte packet.
	 */
	public byte[] getMessageData() {		
		String body = getJsonString();
		// Encodes with the platform default charset, and the header must count these bytes, not
		// characters: in UTF-8, Android's default, a Chinese character takes three bytes.
		byte[] bBody = body.getBytes();
		
		byte[] bMessageData = new byte[bBody.length + PACKET_HEAD_LENGTH];
		
		PacketLen = bBody.length;
		
		intToBytes(PacketLen,bMessageData,0);
		// Example: body "{}" with protocol 11002 gives 00 00 00 02, then 00 00 2A FA, then 00 00
		// 00 00, followed by the two body bytes.
		intToBytes(ProtocolId,bMessageData,4);
		intToBytes(Version,bMessageData,8);
		System.arraycopy(bBody, 0, bMessageData, PACKET_HEAD_LENGTH, bBody.length);
		return bMessageData;
	}
	
	public abstract String getJsonString();
	
	/**
	 * Writes n big-endian into b[start] to b[start+3], so the caller must leave four bytes of
	 * room. Example: 0x01020304 becomes 01 02 03 04.
	 */
	public static void intToBytes(int n,byte[] b,int start)  
	{  
	   b[start + 3] = (byte)(n & 0xff);  
	   b[start + 2] = (byte)(n >> 8 & 0xff);  
	   b[start + 1] = (byte)(n >> 16 & 0xff);  
	   b[start + 0] = (byte)(n >> 24 & 0xff);  
	}  
	
	/**
	 * Reads four big-endian bytes; masking each with 0xFF stops sign extension, so byte 0xFA adds
	 * 250 rather than -6. Bytes FF FF FF FF give -1.
	 */
	public static int bytesToInt(byte[] b,int start)  
	{  
		int num = 0;  
		num = num | (b[start+0] & 0xFF) << 24;  
		num = num | (b[start+1] & 0xFF) << 16;  
		num = num | (b[start+2] & 0xFF) << 8;  
		num = num | (b[start+3] & 0xFF) << 0;  
		return num;
	} 
	
	public BaseMessage() {
	}

	public int getPacketLen() {
		return PacketLen;
	}

	public void setPacketLen(int packetLen) {
		PacketLen = packetLen;
	}

	public int getProtocolId() {
		return ProtocolId;
	}

	public void setProtocolId(int protocolId) {
		ProtocolId = protocolId;
	}

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}

}
