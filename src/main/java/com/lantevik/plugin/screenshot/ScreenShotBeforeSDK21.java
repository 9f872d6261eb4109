/*
 * Captures the screen for devices below API 21 by calling ToolUtil.captureScreen repeatedly on a
 * background HandlerThread, and hands the last bitmap to ScreenShotCache when asked.
 * startScreenShot builds the thread and handler and posts one message. Each handled message
 * captures a bitmap under the instance lock and reposts itself while running and not paused, so
 * capture runs back to back. UpdateLastetScreenShot is called from another thread and reads that
 * bitmap under the same lock. No permission is needed, so both permission methods return true.
 */
package com.lantevik.plugin.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.plugin.util.ToolUtil;

public class ScreenShotBeforeSDK21 implements IScreenShotSDK {

	private static ScreenShotBeforeSDK21 INS;
	/**
	 * The runtime class's simple name, which also names the capture thread.
	 */
	private final String TAG = super.getClass().getSimpleName();
	private boolean mInit = false;
	/**
	 * Volatile because callers write these flags while the capture thread reads them to decide
	 * whether to repost.
	 */
	private volatile boolean mIsPause = false;
	private volatile boolean mIsScreenShotRunning = false;
	private Bitmap mBitmap = null;

	private static final int MSG_UPDATE_INFO = 0x110;

	/**
	 * Static while the handler belongs to the instance; quitBackgroundThread clears both, so the
	 * next start builds a new thread.
	 */
	private static HandlerThread mBackgroundThread;
	private Handler mBackgroundHandler;

	public static ScreenShotBeforeSDK21 getIns() {
		if (null == INS) {
			INS = new ScreenShotBeforeSDK21();
		}
		return INS;
	}

	@Override
	public int UpdateLastetScreenShot() {
		// Takes the same lock the capture handler holds while assigning mBitmap. Nothing is
		// published while paused or stopped, and the result is always 0.
		synchronized (this) {
			if (!mIsPause && mIsScreenShotRunning) {
				if (mBitmap != null) {
					ScreenShotCache.getInstance().update(mBitmap);
				}
			}
		}
		return 0;
	}

	@Override
	public void init(Context context) {
		if (mInit) {
			return;
		}
		Logger.info(TAG, "init");
		mInit = true;
		mIsPause = false;
		mIsScreenShotRunning = false;
	}

	private void initBackgroudHandler() {
		if (mBackgroundHandler != null) {
			return;
		}
		if (mBackgroundThread == null) {
			mBackgroundThread = new HandlerThread((TAG + "_screenshot"), Thread.MAX_PRIORITY);
			mBackgroundThread.start();
		}
		mBackgroundHandler = new Handler(mBackgroundThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				synchronized (ScreenShotBeforeSDK21.this) {
					mBitmap = ToolUtil.captureScreen();
				}
				// Reposts with no delay, so capture repeats until pause or stop clears the flags;
				// the flags are read outside the lock.
				if (!mIsPause && mIsScreenShotRunning) {
					sendEmptyMessage(MSG_UPDATE_INFO);
				}
			}
		};

	}

	@Override
	public void pause() {
		mIsPause = true;
		mIsScreenShotRunning = false;
		// Drops a queued capture. A capture already running finishes, then sees mIsPause and does
		// not repost.
		mBackgroundHandler.removeMessages(MSG_UPDATE_INFO);
	}

	@Override
	public void resume() {
		mIsPause = false;
		mIsScreenShotRunning = true;
		mBackgroundHandler.sendEmptyMessage(MSG_UPDATE_INFO);
	}

	@Override
	public void startScreenShot() {
		if (mIsScreenShotRunning) {
			return;
		}
		// A paused session keeps its thread and handler, so resume alone restarts the capture
		// chain.
		if (mIsPause) {
			resume();
			return;
		}
		initBackgroudHandler();
		resume();
		mIsScreenShotRunning = true;
	}

	@Override
	public void stop() {
		if (!mIsScreenShotRunning && !mIsPause) {
			return;
		}

		mIsPause = false;
		mIsScreenShotRunning = false;
		mBackgroundHandler.removeMessages(MSG_UPDATE_INFO);
		// Clears the bitmap and quits the looper; the cache keeps the last reference it was given.
		release();
	}

	@Override
	public void release() {
		mBitmap = null;
		quitBackgroundThread();
	}

	private void quitBackgroundThread() {
		if (mBackgroundHandler == null) {
			return;
		}
		// quit discards queued messages. Nulling both fields makes initBackgroudHandler create a
		// fresh thread and handler on the next start.
		mBackgroundHandler.getLooper().quit();
		mBackgroundHandler = null;
		mBackgroundThread = null;
	}

	@Override
	public boolean hasPermission(int requestCode, int resultCode, Intent data) {
		return true;
	}

	@Override
	public boolean requestPermission(Activity activity) {
		return true;
	}

}
