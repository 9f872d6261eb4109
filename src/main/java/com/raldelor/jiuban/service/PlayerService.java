package com.raldelor.jiuban.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galnoro.common.commonUtils.log.Logger;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.room.music.PlayLogic;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps room music going: started by PlayLogic.init, it ticks once a second and, while the user is
 * in a room, runs {@link PlayLogic#onTimerTicket()} on the main thread (play position, next track,
 * progress to the music panel). A tick is skipped while the previous one still waits to run.
 */
public class PlayerService extends Service {

    private static final String TAG = "PlayerService";

    private static final long TICK_MS = 1000;

    private ScheduledExecutorService timer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean tickPending = new AtomicBoolean(false);

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            try {
                AppLogic.INSTANCE.getLogic(PlayLogic.class).onTimerTicket();
            } catch (Exception e) {
                Logger.error(TAG, e);
            } finally {
                tickPending.set(false);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "PlayerService::onCreate");
        timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "PlayerService-timer");
                t.setDaemon(true);
                return t;
            }
        });
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // An exception here would cancel the schedule, so none may leave.
                try {
                    if (RoomLogic.getInstance().isUserInRoom() && tickPending.compareAndSet(false, true)) {
                        mainHandler.post(tick);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        }, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "PlayerService::onDestroy");
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        mainHandler.removeCallbacks(tick);
        tickPending.set(false);
        super.onDestroy();
    }
}
