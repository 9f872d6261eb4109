/*
 * Builds each new connection's pipeline: frame decoder and byte encoder first, then an idle timer
 * tied to the heartbeat interval, then TcpClientHandler.
 */
package com.raldelor.jiuban.service.message.tcpclient;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public class TcpClientInitializer extends ChannelInitializer<SocketChannel> {
  private final MessageDecoder DECODER = new MessageDecoder();
  private final MessageEncoder ENCODER = new MessageEncoder();
  private final TcpClientHandler CLIENTHANDLER = new TcpClientHandler();

  @Override
  public void initChannel(SocketChannel ch) throws Exception {
    // Each channel gets fresh handlers because ByteToMessageDecoder keeps buffer state for each
    // connection and cannot be shared.
    ChannelPipeline pipeline = ch.pipeline();

    // Add the codec first,
    pipeline.addLast("decoder", new MessageDecoder());
    pipeline.addLast("encoder", new MessageEncoder());

    // and then business logic.
    long idleTime = TcpClientSocket.shareInstance().getHeart().getHeartTime();
    // Times are in milliseconds: a 30000 ms heartbeat gives READER_IDLE after 90000 ms without
    // reads and WRITER_IDLE after 30000 ms without writes; 0 turns off the all-idle check.
    pipeline.addLast("idleStateHandler", new IdleStateHandler(idleTime * 3, idleTime, 0, TimeUnit.MILLISECONDS));

    pipeline.addLast("handler", new TcpClientHandler());
  }
}
