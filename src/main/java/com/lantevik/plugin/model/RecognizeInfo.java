package com.lantevik.plugin.model;

/**
 * One thing to recognise on the screen: the reference image ("@assets:..." path), the region it
 * is compared with, and the similarity (0..100) it must exceed to count as found.
 */
public class RecognizeInfo {

    public final String mPath;
    public final ImageRect mImageRect;
    public final int mThreshold;

    public RecognizeInfo(String path, ImageRect imageRect, int threshold) {
        mPath = path;
        mImageRect = imageRect;
        mThreshold = threshold;
    }

    /**
     * The constants of GameStateConstant are the only instances, so identity is equality.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return "RecognizeInfo{path=" + mPath + ", rect=" + mImageRect + ", threshold=" + mThreshold + "}";
    }
}
