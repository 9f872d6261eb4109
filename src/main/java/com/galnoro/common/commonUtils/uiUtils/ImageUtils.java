package com.galnoro.common.commonUtils.uiUtils;

import android.graphics.Bitmap;

import com.galnoro.common.commonUtils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final String TAG = "ImageUtils";
    private static final int JPEG_QUALITY = 90;

    /**
     * Writes the bitmap to path as a JPEG, replacing any file there. Returns false when there is no
     * bitmap or the file cannot be written.
     */
    public static boolean saveJPGE_After(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
