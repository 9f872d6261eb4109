/*
 * Last inbound handler of each connection: it turns channel lifecycle changes, errors, read
 * timeouts and received frames into EventBus posts, so subscribers react to connect, disconnect,
 * failure and data without touching Netty.
 */
package com.raldelor.jiuban.service.message.tcpclient;

import com.raldelor.jiuban.service.message.protocol.BaseMessage;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TcpClientHandler extends SimpleChannelInboundHandler<byte[]> {

    private static final Logger logger = Logger.getLogger(TcpClientHandler.class.getName());

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        EventBus.getDefault().post(new ConnectEvent());
        System.out.println("Connected to: " + ctx.channel().remoteAddress());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        EventBus.getDefault().post(new DisConnectEvent());
        System.out.println("Disconnected from: " + ctx.channel().remoteAddress());
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Any pipeline exception closes the connection and is reported the same way as a heartbeat
        // timeout.
        logger.log(Level.WARNING, "Unexpected exception from downstream.", cause);
        ctx.close();
        EventBus.getDefault().post(new HeartFialedEvent());
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, byte[] msg) throws Exception {
        RecvEvent event = new RecvEvent(msg);
        // Heartbeat replies are left out here only to keep the log quiet.
        if (event.getProtocolId() != BaseMessage.SOCKET_HEART_REPLY){
            System.out.println(String.format(Locale.getDefault(), "TcpClientHandler::channelRead0 %d", event.getProtocolId()));
        }

        // Only frames with version 0 or below are posted as RecvEvent; frames with a positive
        // version are logged and dropped.
        if (event.getVersion() > 0){
            logger.log(Level.WARNING, "ver:" + event.getVersion() + ", protocol id:" + event.getProtocolId() + ", msg json:" + event.getMsgJson());
        } else {
            EventBus.getDefault().post(event);
        }

    }

    @Override
    public void userEventTriggered(ChannelHandlerContext context, Object event)
            throws Exception {
        if (event instanceof IdleStateEvent) {
            IdleStateEvent ise = (IdleStateEvent) event;
            // The idle handler raises READER_IDLE after three heartbeat intervals with no inbound
            // data; closing here also makes Netty call channelInactive, so subscribers can see
            // both HeartFialedEvent and DisConnectEvent.
            if(ise.state().equals(IdleState.READER_IDLE)){
                context.close();
                EventBus.getDefault().post(new HeartFialedEvent());
            }
            if(ise.state() .equals(IdleState.WRITER_IDLE)){
            	// 不处理发送
            }
        }
        // Passes the event on so that later handlers still receive it.
        super.userEventTriggered(context, event);
    }

}
