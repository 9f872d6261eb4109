/*
 * Empty marker that is posted on EventBus when the Netty channel goes inactive.
 */
package com.raldelor.jiuban.service.message.tcpclient;

public class DisConnectEvent {
    
}

/**
 * socket disconnect
 */
