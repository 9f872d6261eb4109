/*
 * Supplies the TCP client's heartbeat. Each call builds the bytes of a fresh heartbeat message,
 * and the interval is a fixed 10000, which SocketManager passes to Handler.postDelayed as
 * milliseconds.
 */
package com.raldelor.jiuban.service.message.manager;

import com.raldelor.jiuban.service.message.protocol.HeartMessage;
import com.raldelor.jiuban.service.message.tcpclient.HeartHandler;

/**
 * <p>
 *     心跳包管理
 * </p>
 */
public class HeartManager implements HeartHandler {

    private final int HEART_TIME = 10000;

    @Override
    public byte[] getHeartPacket() {
        return HeartMessage.message().getMessageData();
    }

    //返回心跳时间
    @Override
    public long getHeartTime() {
        return HEART_TIME;
    }

}
