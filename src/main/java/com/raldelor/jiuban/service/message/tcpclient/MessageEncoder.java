/*
 * Writes byte arrays that are already framed, such as ByteProtocol.getMessageData output or
 * heartbeat packets, to the channel unchanged; it adds no header.
 */
package com.raldelor.jiuban.service.message.tcpclient;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class MessageEncoder extends MessageToByteEncoder<byte[]> {
    @Override
    protected void encode(ChannelHandlerContext ctx, byte[] msg, ByteBuf out) throws Exception {
        out.writeBytes(msg);
    }
}
