package com.raldelor.jiuban.service.message.tcpclient;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;

public class MessageDecoder extends ByteToMessageDecoder {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // Make sure the whole packet header was received.
        if (in.readableBytes() < ByteProtocol.PACKET_HEAD_LENGTH) {
            return;
        }

        // The length field is the int at the beginning of the frame and
        // holds the length of the body only, not the whole frame.
        in.markReaderIndex();
        int bodyLength = in.readInt();
        if (bodyLength < 0 || bodyLength > Integer.MAX_VALUE - ByteProtocol.PACKET_HEAD_LENGTH) {
            in.resetReaderIndex();
            throw new CorruptedFrameException("invalid packet length: " + bodyLength);
        }
        int dataLength = bodyLength + ByteProtocol.PACKET_HEAD_LENGTH;

        in.resetReaderIndex();
        // The whole bytes were not received yet - return.
        // This method will be invoked again when more packets are
        // received and appended to the buffer.
        if (in.readableBytes() < dataLength) {
            in.resetReaderIndex();
            return;
        }

        // Now we know that the whole frame was received; pass it on including the header.
        byte[] packetData = new byte[dataLength];
        in.readBytes(packetData);

        out.add(packetData);
    }
}
