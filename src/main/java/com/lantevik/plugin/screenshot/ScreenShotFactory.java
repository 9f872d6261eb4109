/*
 * Drives the capture-and-recognize loop. It picks a capture backend by API level and runs a
 * RunningCore looper thread. Each tick updates the cached screenshot, starts image recognition,
 * advances GameState and schedules the next tick 300 ms later. init runs once and starts the
 * assistant service, then initialises GameState, the backend and the recognizer. start resets the
 * loop state, starts capture, launches the thread and marks the factory running. stop quits the
 * looper, stops capture and drops the thread. The looper state is guarded by the factory lock, and
 * message what == 1 is the only tick.
 */
package com.lantevik.plugin.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.SGameApp;
import com.lantevik.plugin.Constants;
import com.lantevik.base.GameAssistantService;
import com.lantevik.plugin.core.GameState;
import com.lantevik.plugin.recognizelib.ImageRecognizeLib;
import com.lantevik.plugin.recognizelib.ImageRecognizer;

public class ScreenShotFactory {

    /**
     * Log TAG
     */
    private static final String TAG = "ScreenShotFactory";

    private static ScreenShotFactory sInstance;
    /**
     * Volatile because isRunning reads it from several threads without the lock.
     */
    private volatile boolean mIsRunning = false;
    private volatile boolean mIsInit = false;
    private Looper mLooper;
    private Handler mHandler;
    private Thread mRunningThread;

    /**
     * DEFLUAT holds before the thread first sets WORK and again after stop; WORK keeps ticks
     * scheduled; PAUSE stops them.
     */
    public enum LooperState {
        DEFLUAT,
        WORK,
        PAUSE
    }

    private LooperState mLooperState = LooperState.DEFLUAT;

    private ScreenShotFactory() {

    }

    public static ScreenShotFactory getInstance() {
        synchronized (ScreenShotFactory.class) {
            if (sInstance == null) {
                sInstance = new ScreenShotFactory();
            }
        }
        return sInstance;
    }

    /**
     * Chosen on every call, but each backend returns its own singleton, so all calls on one device
     * reach the same instance.
     */
    public static IScreenShotSDK getSDKIns() {
        if (Build.VERSION.SDK_INT >= 21) {
            return ScreenShotLaterSDK21.getIns();
        } else {
            return ScreenShotBeforeSDK21.getIns();
        }
    }

    /**
     * Runs only once while mIsInit is set; uninit clears the flag so a later init runs again.
     */
    public synchronized void init() {
        if (mIsInit) {
            return;
        }
        Logger.info(TAG, "ScreenShotFactory::init");
        mIsInit = true;
        startService();
        GameState.getInstance().init();
        initScreenShot(getContext());
        initImageRecognizer(getContext());
    }

    private void startService() {
        GameAssistantService.startup(SGameApp.getHostContext());
    }

    public void setRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    /**
     * Leaves the loop and capture as they are; call stop separately.
     */
    public void uninit() {
        GameState.getInstance().uninit();
        mIsInit = false;
    }

    private void initImageRecognizer(Context cx) {
        ImageRecognizer.getInstance().init();
    }

    public Context getContext() {
        return SGameApp.getHostContext();
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public boolean hasPermission(int requestCode, int resultCode, Intent data) {
        // SCREEN_CAPTURE_REQUEST_CODE is the request code requestPermission passes to startActivityForResult; results for
        // any other code are rejected.
        if (requestCode == Constants.SCREEN_CAPTURE_REQUEST_CODE) {
            return getSDKIns().hasPermission(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * GameState and the backend are paused only when pauseLooper changed the state, so repeated
     * pauses do nothing.
     */
    public void pause() {
        Logger.info(TAG, "ScreenShotFactory::pause");
        if (pauseLooper()) {
            GameState.getInstance().pause();
            pauseScreenShot();
        }
    }

    /**
     * Only a WORK loop, or a started one whose thread has not yet set WORK, can pause. The return
     * value tells pause() whether the state changed, so GameState and capture are paused only once.
     */
    public synchronized boolean pauseLooper() {
        if (mLooperState == LooperState.WORK
                || (mLooperState == LooperState.DEFLUAT && isRunning())) {
            mLooperState = LooperState.PAUSE;
            if (mHandler != null) {
                // Drops a queued tick. The tick in handleMessage also sees PAUSE and does not
                // reschedule.
                mHandler.removeMessages(1);
            }
            return true;
        }
        return false;
    }

    private void pauseScreenShot() {
        getSDKIns().pause();
    }

    /**
     * resumeLooper already resumes GameState and posts a tick; capture restarts only if the state
     * was PAUSE.
     */
    public void resume() {
        Logger.info(TAG, "ScreenShotFactory::resume");
        if (resumeLooper()) {
            startScreenShot();
        }
    }

    public synchronized boolean resumeLooper() {
        if (mLooperState == LooperState.PAUSE) {
            mLooperState = LooperState.WORK;
            GameState.getInstance().resume();
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1);
            }
            return true;
        }
        return false;
    }

    /**
     * Order matters: capture starts before the loop thread, so the first tick 300 ms later can
     * already find a frame.
     */
    public void start() {
        if (isRunning()) {
            Logger.info(TAG, "ScreenShotFactory::start mIsRunning=true");
            return;
        }
        Logger.info(TAG, "ScreenShotFactory::start");

        resetLooper();
        startScreenShot();
        startRunningCore();
        setRunning(true);
    }

    /**
     * From PAUSE this does what resumeLooper does. DEFLUAT is left alone because the RunningCore
     * thread sets WORK when it starts.
     */
    public synchronized void resetLooper() {
        if (mLooperState == LooperState.WORK) {
            return;
        }
        if (mLooperState == LooperState.PAUSE) {
            mLooperState = LooperState.WORK;
            GameState.getInstance().resume();
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Only one loop thread exists at a time; stop nulls the field so a later start can create a
     * new one.
     */
    private void startRunningCore() {
        if (mRunningThread != null) {
            return;
        }
        mRunningThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Looper, handler and state are set under the factory lock, which the synchronized
                // pause, resume and reset methods share. The first tick comes after 300 ms, unless
                // a pause came first; resume then starts the ticks.
                synchronized (ScreenShotFactory.this) {
                    mLooper = Looper.myLooper();
                    mHandler = makeHandler();
                    if (mLooperState != LooperState.PAUSE) {
                        // The tick is only posted if no pause arrived before the thread was ready;
                        // in that case resume posts it later.
                        mHandler.sendEmptyMessageDelayed(1, 300L);
                        mLooperState = LooperState.WORK;
                    }
                    Logger.info(TAG, "thread work!!!");
                }
                Looper.loop();
                Logger.info(TAG, "thread exit!!!");
            }
        }, "RunningCore");
        mRunningThread.start();
    }

    /**
     * Reuses the handler only if it is bound to the calling thread's looper. After stop and start,
     * the new thread gets a fresh handler.
     */
    private Handler makeHandler() {
        if (mHandler != null && mHandler.getLooper() == Looper.myLooper()) {
            return mHandler;
        }
        return new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ScreenShotFactory.this.handleMessage(msg);
            }
        };
    }

    /**
     * Runs on the RunningCore thread. Each tick publishes the newest frame to the cache, then
     * starts recognition, then advances GameState.
     */
    protected void handleMessage(Message msg) {
        if (msg.what == 1) {
            getSDKIns().UpdateLastetScreenShot();
            ImageRecognizeLib.startCallRecognize();
            GameState.getInstance().work();
            synchronized (this) {
                // The hasMessages check stops a tick already posted by resume or resetLooper from
                // doubling the rate. The state check ends the chain once paused or stopped.
                if (!mHandler.hasMessages(1) && mLooperState == LooperState.WORK) {
                    mHandler.sendEmptyMessageDelayed(1, 300L);
                }
            }
        }
    }

    private void initScreenShot(Context context) {
        getSDKIns().init(context);
    }

    private void startScreenShot() {
        getSDKIns().startScreenShot();
    }

    public void stop() {
        Logger.info(TAG, "ScreenShotFactory::stop");

        if (!isRunning()) {
            return;
        }
        // The looper is quit first so no new tick is scheduled; Looper.quit discards queued ticks,
        // and a tick already running finishes.
        stopLooper();
        setRunning(false);
        stopScreenShot();
        mRunningThread.interrupt();
        mRunningThread = null;
    }

    /**
     * Does nothing if the thread has not yet stored its looper; mLooper is not cleared here.
     */
    private synchronized void stopLooper() {
        if (mLooper == null) {
            return;
        }
        mLooperState = LooperState.DEFLUAT;
        mLooper.quit();
    }

    private void stopScreenShot() {
        Logger.info(TAG, "ScreenShotFactory::stopScreenShot");
        getSDKIns().stop();
    }

    /**
     * On API 21+ this returns true only when capture already runs. Otherwise it opens the system
     * capture dialog, and the result comes back through hasPermission.
     */
    public boolean requestPermission(Activity activity) {
        return getSDKIns().requestPermission(activity);
    }
}
