package com.lantevik.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.base.util.PermissionUtils;
import com.lantevik.plugin.Constants;
import com.lantevik.plugin.screenshot.ScreenShotFactory;

/**
 * Drives the recognition loop of {@link ScreenShotFactory} while Honor of Kings is played.
 * Started once per process by ScreenShotFactory.init (GameStartActivity), it checks every second
 * which app is in front and
 * <ul>
 * <li>starts the loop (or resumes it) while the game is in front,</li>
 * <li>pauses it while another app, or a screen of this app, is in front,</li>
 * <li>stops it and releases the screen capture when the game has stayed away for
 * {@link #GAME_EXIT_TIMEOUT} (the game was closed).</li>
 * </ul>
 * The app in front comes from the usage events (needs usage access, asked for before the game is
 * started); without usage access the game counts as in front while it was started by the
 * assistant and no screen of this app is shown.
 * <p>
 * Runs in the app's main process (the capture and the recognition state are per process) as a
 * foreground service, of type mediaProjection from Android 10 on as screen capture requires.
 * It keeps running for the life of the process: ScreenShotFactory starts it only once.
 */
public class GameAssistantService extends Service {

    private static final String TAG = "GameAssistantService";

    private static final long CHECK_INTERVAL = 1000L;
    /**
     * How long the game may stay out of the front before the loop is stopped.
     */
    private static final long GAME_EXIT_TIMEOUT = 5 * 60 * 1000L;

    private static final int NOTIFICATION_ID = 0x5A1;
    private static final String CHANNEL_ID = "GAME_ASSIST";

    private HandlerThread mWorkerThread;
    private Handler mWorker;

    /**
     * Package last seen moving to the front in the usage events.
     */
    private String mForegroundPkg;
    private long mLastEventQueryTime;
    /**
     * Whether an activity of this app is resumed (this app is in front).
     */
    private volatile boolean mOwnActivityResumed;

    private boolean mGameInFront;
    private long mLastGameInFrontTime;
    /**
     * Set when starting the loop failed (e.g. the capture permission can no longer be used);
     * no new attempt until the game has left the front once.
     */
    private boolean mStartFailed;
    /**
     * Checks in a row that found the game away while the loop runs.
     */
    private int mAwayChecks;
    private volatile boolean mIsForeground;
    private boolean mForegroundRefusedLogged;

    /**
     * Starts the service (no-op when it already runs).
     */
    public static void startup(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, GameAssistantService.class));
        } catch (Exception e) {
            // Background start not allowed (Android 8+): the app is not in front.
            Logger.error(TAG, "startup failed: %s", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "GameAssistantService::onCreate");
        // A new service means a new assistant session: the game counts as started by the
        // assistant only once GameManager has started it in this session.
        PreferencesUtils.putBoolean(this, Constants.SGAME.IS_LAUNCHER_SGAME_FROM_SELF, false);
        setGameInFrontState(false);
        setLoopRunningState(false);

        getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);

        mWorkerThread = new HandlerThread("GameAssistant");
        mWorkerThread.start();
        mWorker = new Handler(mWorkerThread.getLooper());
        mWorker.post(mCheckRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        enterForeground();
        // Not restarted in a new process: there the assistant was never set up.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "GameAssistantService::onDestroy");
        getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        mWorker.removeCallbacks(mCheckRunnable);
        // Nothing starts the loop again in this process, so the add-ons and their windows go too.
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                ScreenShotFactory factory = ScreenShotFactory.getInstance();
                factory.stop();
                ScreenShotFactory.getSDKIns().release();
                factory.uninit();
                setLoopRunningState(false);
                setGameInFrontState(false);
            }
        });
        mWorkerThread.quitSafely();
        if (mIsForeground) {
            stopForeground(true);
            mIsForeground = false;
        }
        super.onDestroy();
    }

    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                check();
            } catch (RuntimeException e) {
                Logger.error(TAG, "check failed: %s", e);
            }
            mWorker.postDelayed(this, CHECK_INTERVAL);
        }
    };

    /**
     * One check: is the game in front, and what the loop has to do about it.
     */
    private void check() {
        if (!mIsForeground) {
            enterForeground();
        }
        long now = System.currentTimeMillis();
        boolean gameInFront = isGameInFront(now);
        boolean changed = gameInFront != mGameInFront;
        if (changed) {
            Logger.info(TAG, "game in front: " + gameInFront + ", app in front: " + mForegroundPkg);
            mGameInFront = gameInFront;
            setGameInFrontState(gameInFront);
            if (!gameInFront) {
                mStartFailed = false;
            }
        }

        ScreenShotFactory factory = ScreenShotFactory.getInstance();
        if (gameInFront) {
            mLastGameInFrontTime = now;
            mAwayChecks = 0;
            if (!factory.isRunning()) {
                if (!mStartFailed) {
                    startLoop(factory);
                }
            } else if (changed) {
                factory.resume();
            }
        } else if (factory.isRunning()) {
            // Paused on the first two checks away: a loop started just before may not have been
            // working yet at the first one (pause only stops a working loop).
            if (mAwayChecks < 2) {
                factory.pause();
            }
            mAwayChecks++;
            if (now - mLastGameInFrontTime > GAME_EXIT_TIMEOUT) {
                Logger.info(TAG, "game gone for " + (now - mLastGameInFrontTime) + " ms, stop");
                factory.stop();
                // A paused capture is not released by stop(); release it here.
                ScreenShotFactory.getSDKIns().release();
                setLoopRunningState(false);
                PreferencesUtils.putBoolean(this, Constants.SGAME.IS_LAUNCHER_SGAME_FROM_SELF, false);
            }
        }
    }

    private void startLoop(ScreenShotFactory factory) {
        try {
            factory.start();
            setLoopRunningState(true);
        } catch (RuntimeException e) {
            // E.g. a capture permission that may not be used again (Android 14): give the capture
            // back and wait until the game leaves the front (a new start asks the user again).
            Logger.error(TAG, "start failed: %s", e);
            mStartFailed = true;
            ScreenShotFactory.getSDKIns().stop();
        }
    }

    private boolean isGameInFront(long now) {
        if (PermissionUtils.isAppUsagePermissionGranted(this)) {
            // Events since the last query (at least the last USAGE_STATS_TIME_CHANGE ms).
            long begin = now - PermissionUtils.USAGE_STATS_TIME_CHANGE;
            if (mLastEventQueryTime > 0 && mLastEventQueryTime - 500 < begin) {
                begin = mLastEventQueryTime - 500;
            }
            PermissionUtils.ComponentBean bean = PermissionUtils.getMoveToFgComponent(begin, now);
            mLastEventQueryTime = now;
            if (bean != null && bean.comName != null) {
                mForegroundPkg = bean.comName.getPackageName();
            }
            if (mOwnActivityResumed) {
                return false;
            }
            return Constants.SGAME.SGAME_APP_PKG_NAME.equals(mForegroundPkg);
        }
        if (mOwnActivityResumed) {
            return false;
        }
        return PreferencesUtils.getBoolean(this, Constants.SGAME.IS_LAUNCHER_SGAME_FROM_SELF, false);
    }

    private void setGameInFrontState(boolean inFront) {
        PreferencesUtils.putBoolean(this, Constants.SGAME.IS_SGAME_RUNNING, inFront);
    }

    private void setLoopRunningState(boolean running) {
        PreferencesUtils.putBoolean(this, Constants.PREFERENCE.GAME_RUNNING_STATE, running);
    }

    /**
     * Becomes a foreground service. From Android 14 the mediaProjection type is refused until the
     * user has allowed screen capture, so this is tried again on every check until it works.
     */
    private synchronized void enterForeground() {
        if (mIsForeground) {
            return;
        }
        try {
            Notification notification = buildNotification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
            mIsForeground = true;
            Logger.info(TAG, "foreground");
        } catch (RuntimeException e) {
            if (!mForegroundRefusedLogged) {
                mForegroundRefusedLogged = true;
                Logger.error(TAG, "startForeground refused: %s", e);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "游戏助手",
                        NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                channel.enableVibration(false);
                manager.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        int icon = getApplicationInfo().icon;
        if (icon == 0) {
            icon = android.R.drawable.sym_def_app_icon;
        }
        builder.setSmallIcon(icon)
                .setContentTitle("游戏助手")
                .setContentText("王者荣耀计时器运行中")
                .setOngoing(true);
        return builder.build();
    }

    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    mOwnActivityResumed = true;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    mOwnActivityResumed = false;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
}
