/*
 * Single entry point for voice features that implements MediaDelegate by forwarding each call to
 * the backend chosen by curMedia. getMedia returns the AgoraMedia singleton for any type, so every
 * call ends up there. joinRoom first walks MEDIA_TYPES to make any other backend that is in a room
 * leave and release it. isHeadsetOn is a separate query of the system audio manager.
 */
package com.raldelor.jiuban.media;

import android.content.Context;
import android.media.AudioManager;

import com.raldelor.jiuban.CRApplication;
import com.galnoro.common.commonUtils.log.Logger;

public class MediaSDK implements MediaDelegate
{
    private static final String TAG = "MediaSDK";
    /**
     * DEF_MEDIA and AGORA_MEDIA are both 0, so the default backend is the Agora one.
     */
    public static final int DEF_MEDIA   = 0;
    public static final int AGORA_MEDIA = 0;
    private static final int[] MEDIA_TYPES = {AGORA_MEDIA};
    
    private static MediaSDK instance = null;
    private int curMedia = DEF_MEDIA;
    
    public static MediaSDK getInstance()
    {
        if (instance == null)
        {
            synchronized (MediaSDK.class)
            {
                if (instance == null)
                {
                    instance = new MediaSDK();
                }
            }
        }
        
        return instance;
    }

    /**
     * Whatever value is passed, curMedia is set back to DEF_MEDIA.
     */
    public void setCurMedia(int media)
    {
        curMedia = DEF_MEDIA;
    }

    @Override
    public void init(Context context)
    {
        Logger.info(TAG, "MediaSDK::init AgoraMedia begin.");
        AgoraMedia.getInstance().init(context);
        Logger.info(TAG, "MediaSDK::init JBMedia end.");
    }
    
    @Override
    public void release()
    {
        AgoraMedia.getInstance().release();
    }

    private MediaDelegate getCurMedia()
    {
        return getMedia(curMedia);
    }

    private MediaDelegate getMedia(int mediaType)
    {
        if (mediaType == AGORA_MEDIA)
            return AgoraMedia.getInstance();
        else
            return AgoraMedia.getInstance();
    }

    @Override
    public void joinRoom(int uid, int roomId)
    {
        // 先退房间，再join，防止同时开启多个房间
        for (int i = 0; i < MEDIA_TYPES.length; ++i)
        {
            int mediaType = MEDIA_TYPES[i];
            if(mediaType == curMedia)
                continue;
            if(getMedia(mediaType).isInRoom()) {
                getMedia(mediaType).leaveRoom();
                getMedia(mediaType).release();
            }
        }

        getCurMedia().joinRoom(uid, roomId);
    }

    @Override
    public void leaveRoom()
    {
        getCurMedia().leaveRoom();

    }

    @Override
    public boolean isInRoom()
    {
        return getCurMedia().isInRoom();
    }

    @Override
    public void muteMic(boolean mute)
    {
        getCurMedia().muteMic(mute);
    }

    @Override
    public void muteAudio(boolean mute)
    {
        getCurMedia().muteAudio(mute);
    }

    @Override
    public void enableLoudspeaker(boolean enabled)
    {
        getCurMedia().enableLoudspeaker(enabled);
    }

    /**
     * True when a wired headset is plugged in or Bluetooth A2DP audio is on.
     */
    public boolean isHeadsetOn() {
        AudioManager audioManager = (AudioManager) CRApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }
    
    @Override
    public boolean startPlayFile(String filePath)
    {
        return getCurMedia().startPlayFile(filePath);
    }
    
    @Override
    public boolean stopPlayFile()
    {
        return getCurMedia().stopPlayFile();
    }

    @Override
    public void paushPlayFile()
    {
        getCurMedia().paushPlayFile();

    }

    @Override
    public void resumePlayFile()
    {
        getCurMedia().resumePlayFile();
    }

    @Override
    public void setPlayVolume(int volume)
    {
        getCurMedia().setPlayVolume(volume);
    }

    @Override
    public void useMusicMode(boolean useMusicMode)
    {
        getCurMedia().useMusicMode(useMusicMode);
    }

}
