/*
 * Operations every media backend provides: lifetime, room join and leave, microphone, speaker and
 * remote audio control, and playback of a local file mixed into the session.
 */
package com.raldelor.jiuban.media;

import android.content.Context;

/**
 * Media的协议，不同的Media都要提供
 */
public interface MediaDelegate
{
    public void init(Context context);
    public void release();

    public void joinRoom(int uid, int roomId);
    public void leaveRoom();
    public boolean isInRoom();
    public void muteMic(boolean mute);
    public void muteAudio(boolean mute);
    public void enableLoudspeaker(boolean enabled);

    public boolean startPlayFile(String filePath);
    public boolean stopPlayFile();
    public void paushPlayFile();
    public void resumePlayFile();
    public void setPlayVolume(int volume);
    public void useMusicMode(boolean useMusicMode);
}
