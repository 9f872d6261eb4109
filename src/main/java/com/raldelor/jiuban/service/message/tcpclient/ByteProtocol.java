/*
 * Builds an outgoing frame: a 12-byte header of three big-endian ints (body length, protocol id,
 * version) followed by the content bytes; MessageDecoder and RecvEvent read the same layout.
 */
package com.raldelor.jiuban.service.message.tcpclient;

public class ByteProtocol
{
    public final static int PACKET_HEAD_LENGTH = 12;
    public final static int PROTOCOL_VERSION   = 0;

    private int PacketLen;
    private int ProtocolId;
    private int Version;
    private String content;

    public byte[] getMessageData()
    {
        // getBytes uses the platform default charset, and content must be set before this call.
        byte[] contentData = content.getBytes();
        // Example: a body "{}" of two bytes gives a 14-byte array with PacketLen 2, so the length
        // field never counts the header.
        byte[] totalData = new byte[PACKET_HEAD_LENGTH + contentData.length];
        PacketLen = contentData.length;//必须是json的utf-8字节长度，不能用string.length() 否则和中文不一致
        intToBytes(PacketLen, totalData, 0);
        intToBytes(ProtocolId, totalData, 4);
        intToBytes(Version, totalData, 8);
        System.arraycopy(contentData, 0, totalData, ByteProtocol.PACKET_HEAD_LENGTH, contentData.length);

        return totalData;
    }

    /**
     * Writes the most significant byte first: 0x01020304 at offset 0 becomes bytes 01 02 03 04;
     * the array needs four bytes from offset onward.
     */
    public static void intToBytes(int intValue, byte bytes[], int offset)
    {
        bytes[3 + offset] = (byte) (intValue & 0xff);
        bytes[2 + offset] = (byte) ((intValue >> 8) & 0xff);
        bytes[1 + offset] = (byte) ((intValue >> 16) & 0xff);
        bytes[0 + offset] = (byte) ((intValue >> 24) & 0xff);
    }

    public static int bytesToInt(byte bytes[], int offset)
    {
        int intValue = 0;
        // Masking with 0xff stops sign extension: without it, byte 0x80 would become 0xFFFFFF80
        // and overwrite the higher bytes.
        intValue |= ((bytes[0 + offset] & 0xff) << 24) | 0;
        intValue |= ((bytes[1 + offset] & 0xff) << 16);
        intValue |= ((bytes[2 + offset] & 0xff) << 8);
        intValue |= ((bytes[3 + offset] & 0xff) << 0);

        return intValue;
    }
///////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////getters and setters/////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////
    public int getPacketLen()
    {
        return PacketLen;
    }

    public void setPacketLen(int packetLen)
    {
        PacketLen = packetLen;
    }

    public int getProtocolId()
    {
        return ProtocolId;
    }

    public void setProtocolId(int protocolId)
    {
        ProtocolId = protocolId;
    }

    public int getVersion()
    {
        return Version;
    }

    public void setVersion(int version)
    {
        Version = version;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}
