/*
 * Integer codes for speaker start/stop and room-join outcome; values repeat across the two groups,
 * so compare only within one.
 */
package com.raldelor.jiuban.media;

/**
 * 构造一些基本状态常量
 * 
 */
public class StatusConstants {
    // Audio Status Constants
    public static final int AUDIO_SPEAKER_STATUS_START = 1;
    public static final int AUDIO_SPEAKER_STATUS_STOP = 2;

    public static final int JOIN_ROOM_SUCCEED = 0;// 加入房间成功状态
    public static final int JOIN_ROOM_FAILED = 1;// 加入房间失败状态
}
