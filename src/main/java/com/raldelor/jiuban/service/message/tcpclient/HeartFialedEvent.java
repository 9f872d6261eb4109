package com.raldelor.jiuban.service.message.tcpclient;

public class HeartFialedEvent {
    
}

/**
 * socket heart fialed
 */
