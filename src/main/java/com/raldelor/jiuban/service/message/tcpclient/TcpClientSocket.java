/*
 * Process-wide Netty TCP client: connect resolves the chat host, builds a fresh event loop and
 * bootstrap, and blocks until the channel is up; send and sendHeart write framed bytes to that
 * channel. A HeartHandler must be set before connect, since connect checks it and the pipeline's
 * idle timer reads its interval. connect, disconnect, send, sendHeart and isConnected share the
 * instance lock, so a write cannot run while connect is replacing the channel.
 */
package com.raldelor.jiuban.service.message.tcpclient;

import android.text.TextUtils;
import android.util.Log;

import com.raldelor.jiuban.base.AppConfig;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.httpdns.HttpDnsHelper;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TcpClientSocket {
	
	private final static String TAG = "TcpClientSocket";
	
	private static 	TcpClientSocket instance = new TcpClientSocket();
	/**
	 * Last address that resolved, reused when a later lookup fails.
	 */
	private InetAddress mLastAddress = null;

	private  String HTCHAT_HOST = AppConfig.getSocketUriBuilder().toString();
	private int  HTCHAT_PORT = 7500;
	
	/**
	 * Netty TCP客户端
	 */
	private EventLoopGroup group = null;
	private Channel ch = null;
	
	private HeartHandler 	heart = null;
	
	//constructor
	private TcpClientSocket() {
		
	}
	
	public static TcpClientSocket shareInstance() {
		return instance;
	}
	
	/**
	 * Resolves host (an IP literal is only parsed, with no lookup), then shuts down any earlier
	 * event loop group, which also closes its channels, so only one connection's loop is live at a
	 * time.
	 */
	private Bootstrap configureBootstrap (String host) {
		InetAddress remoteAddress = null;
		try {
			remoteAddress = InetAddress.getByName(host);
			Log.i(TAG, String.format("TcpClientSocket::configureBootstrap IP(%s): configureBootstrap = %s", host, remoteAddress.getHostAddress()));
			mLastAddress = remoteAddress;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			Logger.info(TAG, "TcpClientSocket::configureBootstrap get host address error.");
			if(mLastAddress !=null){
				remoteAddress = mLastAddress;
			}
		}
		Bootstrap b = new Bootstrap();
		if(null != group) {
			group.shutdownGracefully();
		}
		group = new NioEventLoopGroup();
		b.group(group);
		b.channel(NioSocketChannel.class);
		b.remoteAddress(remoteAddress, HTCHAT_PORT);
		b.option(ChannelOption.SO_KEEPALIVE, true);
		b.option(ChannelOption.TCP_NODELAY, true);
		b.handler(new TcpClientInitializer());
		
		return b;
	
  	}
	
	public  synchronized boolean isConnected() {
		if(ch!= null && ch.isActive()) {
			return true;
		}
		return false;
	}
	
	public synchronized boolean sendHeart() {
		if(isConnected()) {
			ch.writeAndFlush(TcpClientSocket.shareInstance().getHeart().getHeartPacket());
			return true;
		}
		return false;
	}
	
	public synchronized boolean send(byte[] data) {
		if(isConnected()) {
			// writeAndFlush is asynchronous, so true means the bytes were queued on an active
			// channel, not that they were delivered.
			ch.writeAndFlush(data);
			return true;
		}
		return false;
	} 

	
	
	/**
	 * 建立连接
	 * @return
	 */
	public synchronized boolean connect () {
		if(null == heart) {
			Log.i("ERROR", "TcpClientSocket heart = null");
			return false;
		}

		Log.i(TAG, "connect");
		
		Logs.d(TAG, HTCHAT_HOST);

		try {
			//httpdns 根据host,获得ip
			String ips = HttpDnsHelper.getIpsByHostAsync(HTCHAT_HOST);
			// TextUtils.isEmpty also treats null as empty, so the configured host is used when
			// HTTP DNS returns nothing.
			ips = TextUtils.isEmpty(ips) ? HTCHAT_HOST : ips;
			Bootstrap b = configureBootstrap(ips);
			// sync blocks until the connect attempt finishes and rethrows its failure, which the
			// catch below handles; ch changes only on success.
			ChannelFuture f = b.connect().sync();
			ch = f.channel();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	};
	
	public synchronized void disconnect () {
		Log.i(TAG, "disconnect");
		try {
			if(null != group) {
				// Waits for shutdown to finish; ch stays assigned, so isConnected relies on
				// isActive turning false.
				group.shutdownGracefully().sync();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	};
	
///////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////getters and setters//////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////

	
	public HeartHandler getHeart() {
		return heart;
	}

	public void setHeart(HeartHandler h) {
		heart = h;
	}

}
