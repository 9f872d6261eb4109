/*
 * Holds the latest screen frame for the whole process as a Bitmap, with a counter that rises by
 * one on every stored frame so readers can tell when it changed. A frame arrives in one of two
 * ways. The pre-API-21 backend hands in a ready Bitmap, which is stored by reference. The API 21+
 * backend hands in an ImageReader Image, which is copied into a reused ARGB_8888 bitmap whose
 * width includes row padding. Readers use the synchronized getters, and onDestroy recycles the
 * bitmap.
 */
package com.lantevik.plugin.screenshot;

import android.graphics.Bitmap;
import android.media.Image;

import com.galnoro.common.commonUtils.log.Logger;

import java.nio.ByteBuffer;

public class ScreenShotCache {

	private static final String TAG = "ScreenShotCache";
	protected Bitmap mScreenShotBmp = null;
	protected int mScreenShotId = 0;

	private static final class SingletonHolder {
		private static final ScreenShotCache sInstance = new ScreenShotCache();
	}

	public static ScreenShotCache getInstance() {
		return SingletonHolder.sInstance;
	}

	/**
	 * Skips null and already recycled bitmaps, so releasing twice never recycles twice.
	 */
	private void releaseBitmap(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}

	public synchronized int getBitmapCacheId() {
		return mScreenShotId;
	}

	public synchronized Bitmap getBitmapFromMemCache() {
		return mScreenShotBmp;
	}

	/**
	 * The id is not reset, so it keeps rising across sessions.
	 */
	public synchronized void onDestroy() {
		releaseBitmap(mScreenShotBmp);
		mScreenShotBmp = null;
	}
	
	public void update(Image image, int width, int height) {
		Image.Plane[] planes = image.getPlanes();
		// With no planes there is nothing to copy; the previous frame and id stay.
		if (planes.length <= 0) {
			return;
		}

		ByteBuffer buffer = planes[0].getBuffer();
		// The bitmap is reused across frames and is only rebuilt when there is none or its size
		// changes.
		if (mScreenShotBmp == null || (mScreenShotBmp.getHeight() != height)
				|| mScreenShotBmp.getWidth() != width + (planes[0].getRowStride() - planes[0].getPixelStride() * width) / planes[0].getPixelStride()) {
			releaseBitmap(mScreenShotBmp);
			int pixelStride = planes[0].getPixelStride();
			int row_stride = planes[0].getRowStride();
			Logger.info(TAG, String.format("width:%d, height:%d, pixelStride:%d, row_stride:%d, image width:%d, image height:%d.", width, height, pixelStride, row_stride, image.getWidth(), image.getHeight()));
			// Example: width 1280, pixelStride 4 and row_stride 5248 give (5248 - 5120) / 4 = 32
			// padding pixels. The bitmap is then 1312 wide, and each buffer row fills one bitmap
			// row.
			int rowPadding = (row_stride - pixelStride * width) / pixelStride;
			mScreenShotBmp = Bitmap.createBitmap(width + rowPadding, height, Bitmap.Config.ARGB_8888);
		}
		// copyPixelsFromBuffer reads from the buffer's current position, so the buffer is rewound
		// to the first pixel.
		buffer.position(0);
		mScreenShotBmp.copyPixelsFromBuffer(buffer);
		mScreenShotId++;
	}

	/**
	 * Stores the caller's bitmap by reference and does not recycle the previous one, which the
	 * pre-API-21 backend may still hold.
	 */
	public void update(Bitmap bmp) {
		mScreenShotBmp = bmp;
		mScreenShotId++;
	}
}
