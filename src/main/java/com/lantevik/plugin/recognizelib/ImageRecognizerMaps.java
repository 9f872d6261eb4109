package com.lantevik.plugin.recognizelib;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * This is class for collection images resources in memory
 */
public class ImageRecognizerMaps {
    /**
     * Keyed by the path given to addImage. Null bitmaps are never stored, and adding an existing
     * key replaces its bitmap.
     */
    private Map<String, Bitmap> mImageMap = new HashMap<>();

    private static final class SingletonHolder {
        private static final ImageRecognizerMaps INSTANCE = new ImageRecognizerMaps();
    }

    public static ImageRecognizerMaps getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addImage(String key, Bitmap value) {
        if (mImageMap != null) {
            if (value != null) {
                mImageMap.put(key, value);
            }
        }
    }

    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        return mImageMap.get(key);
    }
}
