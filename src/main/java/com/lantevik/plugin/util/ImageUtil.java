package com.lantevik.plugin.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.galnoro.common.commonUtils.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    public ImageUtil() {
    }

    /**
     * Scales both axes by the same factor; 200x100 at 0.5 gives 100x50. Null or recycled input
     * gives null. Filtering is off, so pixels are sampled without smoothing.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Matrix mtx = new Matrix();
        mtx.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
    }


    public static Bitmap ImageCrop(Bitmap bitmap, Rect rect)
    {
        Bitmap result = null;
        // intersect clips the caller's rect in place to the bitmap bounds. If there is no overlap,
        // the result stays null.
        if(rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()))
        {
            result = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), null, false);
        }

        return result;
    }

    /**
     * PNG is lossless, so the quality value has no effect. Null arguments do nothing, and failures
     * are logged, not thrown.
     */
    public static void saveBitmap(Bitmap bmp, String filePath) {
        if (bmp == null || filePath == null) {
            return ;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            Logger.error(TAG, "Failed to save bitmap", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.error(TAG, "Failed to save bitmap", e);
                }
            }
        }
    }
}
