/*
 * Media event callbacks: the room-join result code, and each user's speaking state.
 */
package com.raldelor.jiuban.media;

public interface MediaStateListener {
    public void onJoinRoomState(int errorCode);
    public void onAudioSpeakerState(long uid, int state);  //state 1-说话 2-静音
}
