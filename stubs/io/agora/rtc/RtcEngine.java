// Stand-in for the Agora voice SDK's engine, behaving as a device with no other people in the
// channel: create() binds one engine to the handler; joinChannel() reports onJoinChannelSuccess on
// the main looper; mute, speaker, audio-mixing and volume calls keep their state; while in a
// channel with volume indication on, the handler gets a report for the local user (uid 0) every
// interval, loud only while unmuted published music plays; leaveChannel() ends it all. No sound is
// captured or played.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class RtcEngine {

    private static final String TAG = "RtcEngine";

    public static final int ERR_OK = 0;
    public static final int ERR_FAILED = -1;
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_INITIALIZED = -7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static RtcEngine sInstance;

    private final Context mContext;
    private final String mAppId;
    private final IRtcEngineEventHandler mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed = false;

    private int mAudioProfile = 0;
    private int mAudioScenario = 0;

    private int mVolumeInterval = 0;
    private Runnable mVolumeReport;

    private String mChannel;
    private int mUid;
    private boolean mInChannel = false;
    private Runnable mPendingJoin;

    private boolean mLocalAudioMuted = false;
    private boolean mRemoteAudioMuted = false;
    private boolean mSpeakerphone = false;

    private String mMixingFile;
    private boolean mMixingPaused = false;
    private int mMixingVolume = 100;
    private int mMixingPublishVolume = 100;
    private int mMixingPlayoutVolume = 100;

    private final Map<String, Object> mParameters = new HashMap<String, Object>();

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        mContext = context == null ? null : context.getApplicationContext();
        mAppId = appId;
        mHandler = handler;
    }

    public static String getSdkVersion() {
        return "stand-in 1.0";
    }

    /** Returns the engine, bound to the handler; there is one engine until destroy(). */
    public static synchronized RtcEngine create(Context context, String appId,
                                                IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (sInstance == null) {
            sInstance = new RtcEngine(context, appId, handler);
        }
        return sInstance;
    }

    /** Leaves any channel and drops the engine; it sends no further callbacks. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.leaveChannel();
            sInstance.mDestroyed = true;
            sInstance = null;
        }
    }

    public synchronized int setAudioProfile(int profile, int scenario) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mAudioProfile = profile;
        mAudioScenario = scenario;
        return ERR_OK;
    }

    /** interval in ms; 0 or less turns reports off. smooth and reportVad are kept for nothing. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mVolumeInterval = interval > 0 ? interval : 0;
        restartVolumeReports();
        return ERR_OK;
    }

    /**
     * Joins at once (no server is asked); onJoinChannelSuccess follows on the main looper. uid 0
     * gets a random uid. Joining while in (or joining) a channel is rejected.
     */
    public synchronized int joinChannel(String token, final String channelName, String optionalInfo,
                                        int optionalUid) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (mInChannel || mPendingJoin != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        final int uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        final long start = SystemClock.elapsedRealtime();
        mPendingJoin = new Runnable() {
            @Override
            public void run() {
                synchronized (RtcEngine.this) {
                    if (mPendingJoin != this) {
                        return;
                    }
                    mPendingJoin = null;
                    mChannel = channelName;
                    mUid = uid;
                    mInChannel = true;
                    restartVolumeReports();
                }
                Log.i(TAG, "joined channel " + channelName + " as " + uid);
                if (mHandler != null) {
                    mHandler.onJoinChannelSuccess(channelName, uid,
                            (int) (SystemClock.elapsedRealtime() - start));
                }
            }
        };
        mMainHandler.post(mPendingJoin);
        return ERR_OK;
    }

    public synchronized int leaveChannel() {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (mPendingJoin != null) {
            mMainHandler.removeCallbacks(mPendingJoin);
            mPendingJoin = null;
        }
        if (mInChannel) {
            Log.i(TAG, "left channel " + mChannel);
        }
        mInChannel = false;
        mChannel = null;
        mUid = 0;
        mMixingFile = null;
        mMixingPaused = false;
        restartVolumeReports();
        return ERR_OK;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mLocalAudioMuted = muted;
        return ERR_OK;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mRemoteAudioMuted = muted;
        return ERR_OK;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mSpeakerphone = enabled;
        return ERR_OK;
    }

    public synchronized boolean isSpeakerphoneEnabled() {
        return mSpeakerphone;
    }

    /**
     * Starts mixing a local file (or an http(s) URL) into what the channel hears. It plays until
     * stopAudioMixing or leaveChannel; loopback, replace and cycle are not acted on.
     */
    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (TextUtils.isEmpty(filePath)) {
            return ERR_INVALID_ARGUMENT;
        }
        boolean remote = filePath.startsWith("http://") || filePath.startsWith("https://");
        if (!remote && !new File(filePath).canRead()) {
            Log.w(TAG, "startAudioMixing: cannot read " + filePath);
            return ERR_FAILED;
        }
        mMixingFile = filePath;
        mMixingPaused = false;
        return ERR_OK;
    }

    public synchronized int stopAudioMixing() {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mMixingFile = null;
        mMixingPaused = false;
        return ERR_OK;
    }

    public synchronized int adjustAudioMixingVolume(int volume) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mMixingVolume = clamp(volume);
        mMixingPublishVolume = mMixingVolume;
        mMixingPlayoutVolume = mMixingVolume;
        return ERR_OK;
    }

    public synchronized int adjustAudioMixingPublishVolume(int volume) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mMixingPublishVolume = clamp(volume);
        return ERR_OK;
    }

    public synchronized int adjustAudioMixingPlayoutVolume(int volume) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        mMixingPlayoutVolume = clamp(volume);
        return ERR_OK;
    }

    /**
     * Takes a JSON object of engine parameters and keeps each one.
     * "che.audio.pause_file_as_playout" (boolean) pauses/resumes the mixed file and
     * "che.audio.set_file_as_playout_volume" (number) sets its local playback volume.
     */
    public synchronized int setParameters(String parameters) {
        if (mDestroyed) {
            return ERR_NOT_INITIALIZED;
        }
        JSONObject json;
        try {
            json = new JSONObject(parameters);
        } catch (JSONException e) {
            return ERR_INVALID_ARGUMENT;
        } catch (NullPointerException e) {
            return ERR_INVALID_ARGUMENT;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            mParameters.put(key, value);
            if ("che.audio.pause_file_as_playout".equals(key)) {
                mMixingPaused = json.optBoolean(key, false);
            } else if ("che.audio.set_file_as_playout_volume".equals(key)) {
                mMixingPlayoutVolume = clamp(json.optInt(key, mMixingPlayoutVolume));
            }
        }
        return ERR_OK;
    }

    private static int clamp(int volume) {
        return Math.max(0, Math.min(100, volume));
    }

    /** Local level 0..255: the published music while it plays unmuted, else silence. */
    private synchronized int localVolume() {
        if (!mInChannel || mLocalAudioMuted || mMixingFile == null || mMixingPaused) {
            return 0;
        }
        return mMixingPublishVolume * 255 / 100;
    }

    private synchronized void restartVolumeReports() {
        if (mVolumeReport != null) {
            mMainHandler.removeCallbacks(mVolumeReport);
            mVolumeReport = null;
        }
        if (!mInChannel || mVolumeInterval <= 0 || mDestroyed) {
            return;
        }
        final int interval = mVolumeInterval;
        mVolumeReport = new Runnable() {
            @Override
            public void run() {
                int volume;
                synchronized (RtcEngine.this) {
                    if (mVolumeReport != this) {
                        return;
                    }
                    volume = localVolume();
                    mMainHandler.postDelayed(this, interval);
                }
                if (mHandler != null) {
                    mHandler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{
                            new IRtcEngineEventHandler.AudioVolumeInfo(0, volume)}, volume);
                }
            }
        };
        mMainHandler.postDelayed(mVolumeReport, interval);
    }
}
