package com.lantevik.plugin.recognizelib;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.lantevik.plugin.model.HeroPosition;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.plugin.util.ImageUtil;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * This is class for recognize by using native library
 */
public class ImageRecognizer {
    private static final String TAG = "ImageRecognizer";

    protected static ImageRecognizer instance;

    /**
     * Zero until init() runs, and then the returned positions equal the raw native points.
     */
    private static int mCircleWidthIn1080P;
    private static int mCircleHeightIn1080P;

    public static ImageRecognizer getInstance() {
        synchronized (ImageRecognizer.class) {
            if (instance == null) {
                instance = new ImageRecognizer();
            }
            return instance;
        }
    }

    static {
        // Runs on first use of the class; a missing library makes class initialization fail.
        System.loadLibrary("recognize_util");
    }

    public void init() {
        mCircleWidthIn1080P = 48;
        mCircleHeightIn1080P = 48;
    }

    public int findObjectPosition(Bitmap bitmap, List<HeroPosition> heroPositions) {
        if (!isValidBitmap(bitmap)) {
            // Negative code for an empty or null bitmap, distinct from 0, which means no heroes
            // were found.
            return -101;
        }
        float scale = CoordinateUtil.getInstance().getScale();
        Bitmap bmp = bitmap;
        if (scale != 1.0f) {
            // Brings the crop back to reference resolution, e.g. scale 0.5 doubles a 182x188 crop
            // to 364x376.
            bmp = ImageUtil.scaleBitmap(bitmap, 1.0f / scale);
        }
        // Only this top-left 364x376 area is passed to the native search.
        bmp = ImageUtil.ImageCrop(bmp, new Rect(0, 0, 364, 376));
        byte[] heroPicData = bitmapToByteArray(bmp, 3);
        String heroPoints = findHeroPoints(heroPicData, bmp.getWidth(), bmp.getHeight(), 3);
        if (TextUtils.isEmpty(heroPoints)) {
            return 0;
        }
        HeroPoints points = null;
        try {
            points = JsonUtils.JsonToObject(heroPoints, HeroPoints.class);
        } catch (Exception e) {
            // Unparseable native output is printed and the method then returns 0.
            e.printStackTrace();
        }
        if (points != null && points.heros != null) {
            for (HeroPosition position : points.heros) {
                HeroPosition hero = new HeroPosition();
                hero.type = position.type;
                // Shifts each point by half the circle size, e.g. x 100 becomes 124 with the
                // 48-pixel width.
                hero.pos_x = (int) (position.pos_x + ((float) mCircleWidthIn1080P / 2));
                hero.pos_y = (int) (position.pos_y + ((float) mCircleHeightIn1080P / 2));
                hero.prob = position.prob;
                heroPositions.add(hero);
            }
            // heroPositions is appended to, not cleared, so callers pass a fresh or empty list.
            return points.heros.size();
        }

        return 0;
    }

    public int matchRedBlueBuffer(Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return 0;
        }
        byte[] bitmapData = bitmapToByteArray(bitmap, 3);
        return getRedBlueBuffSimilarity(bitmapData, bitmap.getWidth(), bitmap.getHeight(), 3);
    }

    public int matchResource(Bitmap resBmp, Bitmap srcBmp) {
        if (!isValidBitmap(resBmp) || !isValidBitmap(srcBmp)) {
            return 0;
        }

        byte[] resData = bitmapToByteArray(resBmp, 4);
        byte[] srcBmpData = bitmapToByteArray(srcBmp, 4);
        return getResourceSimilarity(resData, resBmp.getWidth(),
                resBmp.getHeight(), 4, srcBmpData, srcBmp.getWidth(), srcBmp.getHeight(), 4);
    }

    private boolean isValidBitmap(Bitmap bmp) {
        return (null != bmp) && (bmp.getWidth() != 0) && (bmp.getHeight() != 0);
    }

    /**
     * Assumes 4 bytes per pixel. Channel 3 keeps the first three bytes of each pixel, e.g. 10x10
     * gives 400 bytes in and 300 out.
     */
    public byte[] bitmapToByteArray(Bitmap bmp, int channel) {
        ByteBuffer dst = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(dst);
        byte[] src = dst.array();
        if (channel == 4) {
            return src;
        } else {
            byte[] dst_bytes = new byte[bmp.getWidth() * bmp.getHeight() * channel];

            byte[] colors = src;
            // copy the first three bytes of every 4-byte pixel, dropping the fourth
            int dst_pos = 0, src_pos = 0;
            for (int i = 0; i < bmp.getWidth() * bmp.getHeight(); i++) {
                dst_bytes[dst_pos++] = colors[src_pos++];
                dst_bytes[dst_pos++] = colors[src_pos++];
                dst_bytes[dst_pos++] = colors[src_pos++];
                src_pos++;
            }
            return dst_bytes;
        }
    }

    /**
     * Target type for the JSON returned by findHeroPoints; only heros is read.
     */
    public static class HeroPoints {
        private int count;
        private List<HeroPosition> heros;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public List<HeroPosition> getHeros() {
            return heros;
        }

        public void setHeros(List<HeroPosition> heros) {
            this.heros = heros;
        }
    }

    private native String findHeroPoints(byte[] bmpData, int width, int height, int channel);

    /**
     * red/blue buff similarity rate
     */
    private native int getRedBlueBuffSimilarity(byte[] bmpData, int width, int height, int channel);

    /**
     * resource similarity rate
     */
    private native int getResourceSimilarity(byte[] bmpData, int width, int height, int channels, byte[] srcBmpData, int src_width, int src_height, int src_channels);
}
