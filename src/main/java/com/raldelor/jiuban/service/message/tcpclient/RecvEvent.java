/*
 * Splits one complete frame from MessageDecoder, header included, into version, protocol id and
 * body string, using the offsets ByteProtocol writes: length at 0, id at 4, version at 8.
 */
package com.raldelor.jiuban.service.message.tcpclient;

import com.raldelor.jiuban.service.message.protocol.BaseMessage;

import java.io.ByteArrayOutputStream;

public class RecvEvent {
    
    private int Version;
    private int ProtocolId;
    private String msgJson;
    
    public RecvEvent(byte[] buffer) {
        ProtocolId = BaseMessage.bytesToInt(buffer, 4);
        int length = BaseMessage.bytesToInt(buffer, 0);
        Version = BaseMessage.bytesToInt(buffer, 8);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The body starts right after the 12-byte header; for a 14-byte frame with length 2, this
        // copies bytes 12 and 13.
        output.write(buffer, ByteProtocol.PACKET_HEAD_LENGTH, length);
        // Decodes with the platform default charset.
        msgJson = output.toString(); 
    }
    
    //getters and setters
    public int getVersion() {
        return Version;
    }
    public void setVersion(int version) {
        Version = version;
    }
    public int getProtocolId() {
        return ProtocolId;
    }
    public void setProtocolId(int protocolId) {
        ProtocolId = protocolId;
    }
    public String getMsgJson() {
        return msgJson;
    }
    public void setMsgJson(String msgJson) {
        this.msgJson = msgJson;
    }
    
    
}

/**
 * socket recieve data
 */
