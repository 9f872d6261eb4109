package com.raldelor.jiuban.ui.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.callback.BlurCallback;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.util.VUiKit;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Makes blurred copies of remote images (locked room covers, room and tribe backgrounds). The
 * image is loaded through ImageCache, shrunk and blurred off the main thread, kept in a small
 * memory cache by url, and handed back on the main thread. Failed loads are logged only; the
 * callbacks have no failure method.
 */
public class BlurImage extends BaseLogic {

    private static final String TAG = "BlurImage";
    /** Longest side of the blurred bitmap; blurring hides the lost detail. */
    private static final int BLUR_MAX_SIDE = 200;
    private static final int BLUR_RADIUS = 8;

    public interface OnBlurImageListener {
        void onBlurImageSuccess(String url, Bitmap bitmap);
    }

    private LruCache<String, Bitmap> cache;
    private ExecutorService executor;

    @Override
    public void init() {
        cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "blur-image");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Blurs the image at url and passes it to listener on the main thread.
     */
    public void blurImage(final String url, final OnBlurImageListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            listener.onBlurImageSuccess(url, cached);
            return;
        }
        ImageCache.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                if (loadedImage == null) {
                    Logger.error(TAG, "BlurImage::blurImage no bitmap for %s", url);
                    return;
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap blurred = blur(loadedImage);
                        if (blurred == null) {
                            return;
                        }
                        cache.put(url, blurred);
                        VUiKit.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBlurImageSuccess(url, blurred);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Logger.error(TAG, "BlurImage::blurImage load failed %s", url);
            }
        });
    }

    /**
     * Blurs the image at url and tells every BlurCallback observer.
     */
    public void blurRoomBackGround(String url) {
        blurImage(url, new OnBlurImageListener() {
            @Override
            public void onBlurImageSuccess(String url, Bitmap bitmap) {
                NotificationCenter.INSTANCE.getObserver(BlurCallback.class).onBlurImageSuccess(url, bitmap);
            }
        });
    }

    private static Bitmap blur(Bitmap source) {
        try {
            int w = source.getWidth();
            int h = source.getHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }
            float scale = Math.min(1f, BLUR_MAX_SIDE / (float) Math.max(w, h));
            int sw = Math.max(1, Math.round(w * scale));
            int sh = Math.max(1, Math.round(h * scale));
            Bitmap small = Bitmap.createScaledBitmap(source, sw, sh, true);
            int[] pixels = new int[sw * sh];
            small.getPixels(pixels, 0, sw, 0, 0, sw, sh);
            // Three box blurs in each direction come close to a gaussian blur.
            int[] tmp = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlurHorizontal(pixels, tmp, sw, sh, BLUR_RADIUS);
                boxBlurVertical(tmp, pixels, sw, sh, BLUR_RADIUS);
            }
            Bitmap result = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, sw, 0, 0, sw, sh);
            if (small != source) {
                small.recycle();
            }
            return result;
        } catch (Throwable t) {
            Logger.error(TAG, "BlurImage::blur failed", t);
            return null;
        }
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
        int div = r * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, 0, w - 1)];
                a += (p >>> 24);
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[row + x] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[row + clamp(x - r, 0, w - 1)];
                int pIn = in[row + clamp(x + r + 1, 0, w - 1)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
        int div = r * 2 + 1;
        for (int x = 0; x < w; x++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, 0, h - 1) * w + x];
                a += (p >>> 24);
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[clamp(y - r, 0, h - 1) * w + x];
                int pIn = in[clamp(y + r + 1, 0, h - 1) * w + x];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }
}
