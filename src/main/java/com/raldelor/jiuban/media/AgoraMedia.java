/*
 * Wraps the Agora RTC engine as the voice backend behind MediaDelegate and reports room and
 * speaker events to the MediaStateListener observer. init only stores the Context; the engine is
 * created lazily by joinRoom, which fetches a channel token from the app server and joins only
 * when that request succeeds. Engine callbacks on this same object then set isInRoom and report
 * speaking levels. Every control method does nothing, or returns false or 0, while the engine is
 * absent, so calling before joinRoom or after release is harmless.
 */
package com.raldelor.jiuban.media;

import android.content.Context;
import android.util.Log;

import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.Locale;
import java.util.Timer;

/**
 * One shared instance acts both as the engine's event handler and as the media backend used by
 * MediaSDK.
 */
public class AgoraMedia extends IRtcEngineEventHandler implements MediaDelegate
{
    private static final String TAG = "AgoraMedia";

    private static AgoraMedia instance = null;
    private Context mContext;
    private RtcEngine mNative = null;
    private int mUid = 0;
    private int mRoomId = 0;
    /**
     * Token lifetime in seconds: 3600 * 24 = 86400, one day, added to the current time in seconds.
     */
    private static final long TOKEN_EXPIRED_TIME = 3600 * 24;

    /**
     * Set true only by onJoinChannelSuccess and false by leaveRoom.
     */
    private boolean isInRoom = false;
    int mVolume = 40;   // [0-100]
    Timer mTimer = new Timer();

    private AgoraMedia()
    {
    }

    /**
     * Double-checked creation of the single instance under the class lock.
     */
    public static AgoraMedia getInstance()
    {
        if (instance == null)
        {
            synchronized (AgoraMedia.class)
            {
                if (instance == null)
                {
                    instance = new AgoraMedia();
                }
            }
        }

        return instance;
    }

    @Override
    public void init(Context context)
    {
        mContext = context;
    }

    /**
     * Creates the engine once, with this object as the event handler. If creation throws, the
     * exception is printed and mNative stays null, so later calls stay no-ops until another
     * joinRoom retries.
     */
    private void initSDK()
    {
        if(mNative == null) {
            Log.i(TAG, "sdk version: " + RtcEngine.getSdkVersion());
            try {
                mNative = RtcEngine.create(mContext, AppConfig.getAgoraAppKey(), this);
                mNative.setAudioProfile(4, 3);
                mNative.enableAudioVolumeIndication(200, 3, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Destroys the engine and clears the reference, so the next joinRoom builds a new one.
     */
    public void release()
    {
        if (mNative != null) {
            RtcEngine.destroy();
            mNative = null;
        }
    }

    /**
     * Stores uid and roomId so updateChannelKey can request a token again later. The expiry sent
     * is the current seconds plus one day; if the clock reads 1000 s, expire_ts is 87400. A failed
     * token request reports onJoinRoomState(1). Success is reported later by onJoinChannelSuccess
     * with 0, not here.
     */
    public void joinRoom(int uid, int roomId) {

        Logger.info(TAG, "AgoraMedia::joinRoom uid:%d roomID: %d", uid, roomId);
        initSDK();

        mUid  = uid;
        mRoomId = roomId;

        String url = AppConfig.getHttpUriBuilder().encodedPath("token/argo").toString();
        long expireTime = System.currentTimeMillis() / 1000 + TOKEN_EXPIRED_TIME;
        new RequestBuilder<ChannelToken>()
                .addParams("appid", AppConfig.getAgoraAppKey())
                .addParams("channel", String.valueOf(roomId))
                .addParams("uid", String.valueOf(uid))
                .addParams("expire_ts", String.valueOf(expireTime))
                .url(url)
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errorMessage, String errorCode, int status) {
                        Logger.error(TAG, TAG + "::joinRoom errMsg: " + errorMessage);
                        NotificationCenter.INSTANCE.getObserver(MediaStateListener.class).onJoinRoomState(1);
                    }
                })
                .successListener(new HttpSuccessEvent<ChannelToken>() {
                    @Override
                    public void onSuccess(ChannelToken channelToken, String msg, int status) {
                        // The engine may have been released while the token request was pending.
                        if (mNative == null)
                            return;
                        // The channel is joined with the local microphone muted, so sending audio
                        // needs a later muteMic(false).
                        muteMic(true);
                        mNative.setAudioProfile(4, 3);
                        mNative.joinChannel(channelToken.getToken(), channelToken.getChannel(), "extra", channelToken.getUid());
                    }
                }).build();
    }

    /**
     * isInRoom turns false at once, without waiting for any engine callback.
     */
    public void leaveRoom() {
        Logger.info(TAG, "AgoraMedia::leaveRoom");
        if(mNative == null)
            return;
        mNative.leaveChannel();
        isInRoom = false;
    }


    public boolean isInRoom()
    {
        return isInRoom;
    }

    public void muteMic(boolean mute)
    {
        if (mNative == null)
            return;

        mNative.muteLocalAudioStream(mute);
    }

    public void muteAudio(boolean mute)
    {
        if (mNative == null)
            return;

        mNative.muteAllRemoteAudioStreams(mute);
    }

    public void enableLoudspeaker(boolean enabled) {
        if (mNative == null)
            return;
        mNative.setEnableSpeakerphone(enabled);
    }

    /**
     * Requests a fresh token for the stored room and uid, only once a joinRoom has set a room id
     * above zero. Failures are only logged.
     */
    private void updateChannelKey() {
        Logger.info(TAG,  "AgoraMedia::updateChannelKey");
        if(mNative == null)
            return;
        if(mRoomId > 0) {
            String url = AppConfig.getHttpUriBuilder().encodedPath("token/argo").toString();
            long expireTime = System.currentTimeMillis() / 1000 + TOKEN_EXPIRED_TIME;
            new RequestBuilder<ChannelToken>()
                    .addParams("appid", AppConfig.getAgoraAppKey())
                    .addParams("channel", String.valueOf(mRoomId))
                    .addParams("uid", String.valueOf(mUid))
                    .addParams("expire_ts", String.valueOf(expireTime))
                    .url(url)
                    .errorListener(new HttpErrorEvent() {
                        @Override
                        public void onError(String errorMessage, String errorCode, int status) {
                            Logger.error(TAG, TAG + "::updateChannelKey errMsg: " + errorMessage);
                        }
                    })
                    .successListener(new HttpSuccessEvent<ChannelToken>() {
                        @Override
                        public void onSuccess(ChannelToken channelToken, String msg, int status) {
                        }
                    }).build();
        }
    }

    @Override
    public boolean startPlayFile(String filePath) {
        if(mNative == null)
            return false;

        mNative.startAudioMixing(filePath, false, false, 1);

        return true;
    }

    @Override
    public boolean stopPlayFile() {
        if(mNative == null)
            return false;
        mNative.stopAudioMixing();

        return true;
    }

    /**
     * Pause and resume both go through setParameter, so they do nothing without an engine.
     */
    @Override
    public void paushPlayFile() {
        setParameter("che.audio.pause_file_as_playout", true);
    }

    @Override
    public void resumePlayFile() {
        setParameter("che.audio.pause_file_as_playout", false);
    }

    /**
     * mVolume keeps the raw value, while the engine gets the clamped one.
     */
    @Override
    public void setPlayVolume(int volume) {
        mVolume = volume;
        _setPlayVolume(volume);
    }

    /**
     * Clamps to 0..100, so 150 becomes 100 and -5 becomes 0. The same value sets the parameter and
     * the overall, publish and local playout mixing volumes.
     */
    public void _setPlayVolume(int volume) {
        volume = Math.max(volume, 0);
        volume = Math.min(volume, 100);
        setParameter("che.audio.set_file_as_playout_volume", volume);
        if (mNative == null)
            return;
        mNative.adjustAudioMixingVolume(volume);
        mNative.adjustAudioMixingPublishVolume(volume);
        mNative.adjustAudioMixingPlayoutVolume(volume);
    }

    @Override
    public void useMusicMode(boolean useMusicMode) {
        setParameter("che.audio.alternative.mode",  useMusicMode);
    }

    /**
     * Marks the room as joined and reports code 0 to the observer.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        isInRoom = true;
        NotificationCenter.INSTANCE.getObserver(MediaStateListener.class).onJoinRoomState(0);

    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

    }


    /**
     * Reports state 2 (silent) for the user whether muted is true or false.
     */
    @Override
    public void onUserMuteAudio(int uid, boolean muted)
    {
        NotificationCenter.INSTANCE.getObserver(MediaStateListener.class).onAudioSpeakerState(uid,2);
    }

    /**
     * Each report entry becomes one speaker-state event. An entry with uid 0 is taken as the local
     * user and mapped to the session user's id. A volume above 20 reports 1 (speaking); 20 or
     * below reports 2 (silent), so 21 gives 1 and 20 gives 2.
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume)
    {
        for (AudioVolumeInfo speaker : speakers)
        {
            long uid = speaker.uid;
            if (speaker.uid == 0)
            {
                uid = SessionManager.getInstance().getSession().getUser().getUserID();
            }
            if (speaker.volume > 20)
            {
                NotificationCenter.INSTANCE.getObserver(MediaStateListener.class).onAudioSpeakerState(uid, 1);
            }
            else
            {
                NotificationCenter.INSTANCE.getObserver(MediaStateListener.class).onAudioSpeakerState(uid, 2);
            }
        }
    }

    /**
     * Every engine error, whatever its code, leads to a new token request.
     */
    @Override
    public void onError(int errorCode) {
        Logger.error(TAG, TAG + "::onError errID: %d", errorCode);
        updateChannelKey();
    }


    ///////////////////////////////////////////////////////////
    // - Private

    private int setParameter(String key, boolean value) {
        if(mNative == null)
            return 0;
        return mNative.setParameters(formatString("{\"%s\":%b}", key, value));
    }

    private int setParameter(String key, int value) {
        if(mNative == null)
            return 0;
        return mNative.setParameters(formatString("{\"%s\":%d}", key, value));
    }

    private int setParameter(String key, long value) {
        if(mNative == null)
            return 0;
        return mNative.setParameters(formatString("{\"%s\":%d}", key, value));
    }

    private int setParameter(String key, String value) {
        if(mNative == null)
            return 0;
        return mNative.setParameters(formatString("{\"%s\":\"%s\"}", key, value));
    }

    /**
     * Locale.US keeps digits and booleans in ASCII form whatever the device locale.
     */
    private static String formatString(String format, Object ... args) {
        return String.format(Locale.US, format, args);
    }


}
