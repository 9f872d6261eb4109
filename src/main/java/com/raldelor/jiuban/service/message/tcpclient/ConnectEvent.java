/*
 * Empty marker that is posted on EventBus when the Netty channel becomes active.
 */
package com.raldelor.jiuban.service.message.tcpclient;

public class ConnectEvent {
    
}

/**
 * socket connect
 */
