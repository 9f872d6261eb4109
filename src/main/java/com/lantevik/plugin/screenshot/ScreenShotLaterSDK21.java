/*
 * Captures the screen on API 21 and later with MediaProjection: a VirtualDisplay renders the
 * screen into an ImageReader, and UpdateLastetScreenShot copies the newest image into
 * ScreenShotCache. The steps run in order. init gets the projection manager and the screen size.
 * requestPermission opens the system capture dialog. hasPermission takes the activity result,
 * keeps the result intent and creates the projection. startScreenShot builds the reader,
 * projection and display at the current size. Frames are taken only while running, not paused and
 * in landscape, and a size change or a stream that stops after working rebuilds the pipeline.
 */
package com.lantevik.plugin.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.plugin.Constants;
import com.lantevik.plugin.util.ScreenUtil;

import java.util.HashSet;
import java.util.Set;

public class ScreenShotLaterSDK21 implements IScreenShotSDK {

	private static ScreenShotLaterSDK21 INS;

	private final String TAG = super.getClass().getSimpleName();
	private MediaProjectionManager mMediaProjectionManager;
	private ImageReader mImageReader;
	private VirtualDisplay mVirtualDisplay;
	/**
	 * Set after the first frame arrives. A later empty read with this set triggers one rebuild,
	 * then it is cleared so repeated empty reads do not rebuild on every tick.
	 */
	private boolean mCanTryScreenShot = false;
	private MediaProjection mMediaProjection;
	private Intent mResultData;
	private Context mContext = null;
	private int mDpi = 1;
	private int mHeight = 720;
	private boolean mInit = false;
	private boolean mIsPause = false;
	private boolean mIsScreenShotRunning = false;
	/**
	 * These defaults are replaced by getWidthAndHeight in init.
	 */
	private int mWidth = 1280;
	private boolean mIsScreenLandscape = false;
	/**
	 * Collects each distinct exception message seen while updating frames.
	 */
	private Set<String> mErrSet = new HashSet<String>();

	public static final ScreenShotLaterSDK21 getIns() {
		if (null == INS) {
			INS = new ScreenShotLaterSDK21();
		}
		return INS;
	}

	public int UpdateLastetScreenShot() {
		Image image = null;
		try {
			// The size is re-read only while the last reading was not landscape. Once landscape,
			// it stays until createImageReader reads it again.
			if (!mIsScreenLandscape) {
				getWidthAndHeight();
			}
			if ((!mIsPause) && (mIsScreenShotRunning) && (mImageReader != null) && (mVirtualDisplay != null)
					&& (Build.VERSION.SDK_INT >= 19) && (mIsScreenLandscape)) {
				// Reader height no longer matches the screen, rebuild the capture pipeline
				if (mImageReader.getHeight() != mHeight) {
					// Rebuilds with the new size and skips this tick without a frame.
					resetScreenShot();
					return 0;
				}
				// Returns the newest queued image and drops older ones, or null when no new frame
				// arrived since the last call.
				image = mImageReader.acquireLatestImage();
				if (image != null) {
					ScreenShotCache.getInstance().update(image, mWidth, mHeight);
					if (!mCanTryScreenShot) {
						mCanTryScreenShot = true;
					}
				} else {
					if (mCanTryScreenShot) {
						resetScreenShot();
						mCanTryScreenShot = false;
					}
				}
				
			}
		} catch (Exception e) {
			if (!mErrSet.contains(e.getMessage())) {
				mErrSet.add(e.getMessage());
			}
			Logger.error(TAG, e);
		} finally {
			// Closing in finally frees the reader's slot (it holds at most two images), even when
			// the copy throws.
			if (image != null) {
				image.close();
			}
		}
		return 0;
	}

	/**
	 * Only a running session is rebuilt. The running flag is cleared so startScreenShot does not
	 * return early, and the projection is created again from the saved result intent.
	 */
	private void resetScreenShot() {
		if (!isScreenShotRunning()) {
			return;
		}
		releaseImageReader();
		releaseVirtualDisplay();
		releaseMediaProjection();
		setIsScreenShotRunning(false);
		startScreenShot();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		onDestroy();
	}

	public void init(Context context) {
		if (mInit) {
			return;
		}
		Logger.info(TAG, "init");
		mInit = true;
		mIsPause = false;
		mContext = context;
		getWidthAndHeight();
		Logger.info(TAG, "mWidth:" + mWidth + ", mHeight:" + mHeight + ", mDpi:" + mDpi);

		// Later calls need this manager: without it setUpMediaProjection returns false and
		// requestPermission cannot build the capture intent.
		mMediaProjectionManager = ((MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE));
	}

	public void getWidthAndHeight() {
		Point p = ScreenUtil.getInstance().getPoint();
		mDpi = ScreenUtil.getInstance().densityDpi;
		mWidth = p.x;
		mHeight = p.y;
		mIsScreenLandscape = ScreenUtil.getInstance().isScreenLandscape(p);
	}

	public boolean isScreenShotRunning() {
		return mIsScreenShotRunning;
	}

	/**
	 * Needs both RESULT_OK and the capture request code. Returns true when a projection already
	 * exists or was just created.
	 */
	public boolean hasPermission(int requestCode, int resultCode, Intent data) {
		if ((resultCode == Activity.RESULT_OK) && (requestCode == Constants.SCREEN_CAPTURE_REQUEST_CODE)) {
			mResultData = data;
			return setUpMediaProjection();
		}
		return false;
	}

	/**
	 * Only flags change; reader, display and projection stay alive, so a later start just resumes.
	 */
	public void pause() {
		mIsPause = true;
		setIsScreenShotRunning(false);
	}

	public void setIsScreenShotRunning(boolean running) {
		mIsScreenShotRunning = running;
	}

	public void resume() {
		mIsPause = false;
		setIsScreenShotRunning(true);
	}

	public boolean requestPermission(Activity activity) {
		if (isScreenShotRunning()) {
			return true;
		}
		Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
		activity.startActivityForResult(captureIntent, Constants.SCREEN_CAPTURE_REQUEST_CODE);
		return false;
	}

	/**
	 * A paused session with a live display only resumes. Otherwise it builds the reader at the
	 * current size, then the projection (reused if present), then the display. The display is
	 * skipped while there is no projection, and the running flag is still set.
	 */
	public void startScreenShot() {
		if (isScreenShotRunning()) {
			return;
		}
		if (mIsPause && (mVirtualDisplay != null)) {
			resume();
			return;
		}
		resume();
		createImageReader();
		setUpMediaProjection();
		createVirtualDisplay();
		setIsScreenShotRunning(true);
	}

	private void createVirtualDisplay() {
		if (mMediaProjection == null) {
			return;
		}
		if (mImageReader == null) {
			return;
		}
		try {
			// Display and reader share mWidth and mHeight, read in createImageReader, so each
			// image matches the reader size.
			mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display", mWidth, mHeight, mDpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mImageReader.getSurface(), null, null);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	private boolean setUpMediaProjection() {
		if (mMediaProjectionManager == null) {
			return false;
		}
		if (mMediaProjection != null) {
			return true;
		}

		// Uses the result intent saved by hasPermission; an existing projection is returned above
		// without creating another.
		mMediaProjection = mMediaProjectionManager.getMediaProjection(Activity.RESULT_OK, mResultData);
		return mMediaProjection != null;
	}

	private void createImageReader() {
		getWidthAndHeight();
		// RGBA_8888 gives 4 bytes per pixel, the layout the cache copies straight into its
		// ARGB_8888 bitmap.
		mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
	}

	public void stop() {
		onDestroy();
	}

	protected void onDestroy() {
		// pause also clears the running flag, so a paused session is checked separately and released too.
		if (!isScreenShotRunning() && !mIsPause) {
			return;
		}
		setIsScreenShotRunning(false);
		release();
	}

	/**
	 * Tears down reader, display and projection. mResultData and mIsPause are not cleared here.
	 */
	public void release() {
		releaseImageReader();
		releaseVirtualDisplay();
		releaseMediaProjection();
		mCanTryScreenShot = false;
	}

	private void releaseImageReader() {
		if (mImageReader == null) {
			return;
		}
		// The listener is removed before close.
		mImageReader.setOnImageAvailableListener(null, null);
		mImageReader.close();
		mImageReader = null;
	}

	private void releaseMediaProjection() {
		if (mMediaProjection == null) {
			return;
		}
		mMediaProjection.stop();
		mMediaProjection = null;
	}

	private void releaseVirtualDisplay() {
		if (mVirtualDisplay == null) {
			return;
		}
		mVirtualDisplay.release();
		mVirtualDisplay = null;
	}
}
