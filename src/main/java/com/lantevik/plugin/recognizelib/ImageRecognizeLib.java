package com.lantevik.plugin.recognizelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;

import com.galnoro.common.commonUtils.urlUtils.MD5Utils;
import com.lantevik.plugin.model.HeroPosition;
import com.lantevik.plugin.model.ImageRect;
import com.lantevik.plugin.screenshot.ScreenShotCache;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.plugin.util.ImageUtil;
import com.lantevik.plugin.util.ToolUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is class for recognize
 */
public class ImageRecognizeLib {
    private static final String TAG = "ImageRecognizeLib";

    /**
     * Created eagerly. The call counters below are plain statics, changed without locking.
     */
    private static ImageRecognizeLib sInstance = new ImageRecognizeLib();
    public static int mCallMatchResource = 0;
    public static int mCallFindObject = 0;
    public static int mCallRedBlueBuffer = 0;
    private final Map<String, List<HeroPosition>> mObjectPositionCache = new HashMap<>();

    private ImageRecognizeLib() {
    }

    public static ImageRecognizeLib getInstance() {
        return sInstance;
    }

    /**
     * mCallRedBlueBuffer is only reset here and is never incremented in this class.
     */
    public static void startCallRecognize() {
        mCallFindObject = 0;
        mCallMatchResource = 0;
        mCallRedBlueBuffer = 0;
    }

    private Rect anchorToAbsolute(int anchor, int left, int top, int width, int height) {
        return CoordinateUtil.getInstance().anchorToAbsolute(anchor, left, top, width, height);
    }

    public int matchRedBlueBuffer(ImageRect imageRect) {
        ScreenShotCache ssc = ScreenShotCache.getInstance();
        Bitmap screenshot = ssc.getBitmapFromMemCache();
        if (screenshot == null) {
            return 0;
        }
        int srcCount = ssc.getBitmapCacheId();
        int result = 0;
        RecognizeCache.CacheItem cacheItem;
        Rect rect = anchorToAbsolute(imageRect.flag, imageRect.left, imageRect.top,
                imageRect.width, imageRect.height);
        // The key uses the absolute rect, so different anchors that resolve to the same region
        // share one cache entry.
        String key = "matchRedBlueBuffer" + rect.toString();

        if (ImageRecognizeConfig.isRepeatInvoke) {
            cacheItem = RecognizeCache.getInstance().find(key);
            // A cached value is reused only for the same screenshot id; a new screenshot forces
            // recognition again.
            if (cacheItem != null && cacheItem.imgIndex == srcCount) {
                return (int) cacheItem.result;
            }
        }

        Bitmap cropped = ImageUtil.ImageCrop(screenshot, rect);
        if (cropped == null) {
            return result;
        }
        result = ImageRecognizer.getInstance().matchRedBlueBuffer(cropped);

        if (ImageRecognizeConfig.isRepeatInvoke)
            RecognizeCache.getInstance().update(key, srcCount, result);

        cropped.recycle();
        return result;
    }

    /**
     * find hero positions inside the given screen region
     *
     * @param objPositions @output positions
     * @param imageRect    region of the screenshot to search
     * @return number of positions found, or a negative value for an illegal image
     */

    public int findObjectPosition(List<HeroPosition> objPositions, ImageRect imageRect) {

        ScreenShotCache ssc = ScreenShotCache.getInstance();
        Bitmap screenshot = ssc.getBitmapFromMemCache();
        if (screenshot == null) {
            return 0;
        }
        int srcCount = ssc.getBitmapCacheId();

        Rect rect = anchorToAbsolute(imageRect.flag, imageRect.left, imageRect.top,
                imageRect.width, imageRect.height);
        RecognizeCache.CacheItem cacheItem;
        String key = "findObjectPosition" + rect.toString();

        // A cache hit returns the stored count and adds the stored positions to objPositions.
        if (ImageRecognizeConfig.isRepeatInvoke) {
            cacheItem = RecognizeCache.getInstance().find(key);
            if (cacheItem != null && cacheItem.imgIndex == srcCount) {
                List<HeroPosition> cached = mObjectPositionCache.get(key);
                if (cached != null) {
                    objPositions.addAll(cached);
                    return (int) cacheItem.result;
                }
            }
        }

        Bitmap cropped = ImageUtil.ImageCrop(screenshot, rect);
        if (cropped == null) {
            return 0;
        }
        // Counts native calls only, not cache hits or failed crops.
        mCallFindObject++;
        int result = ImageRecognizer.getInstance().findObjectPosition(cropped, objPositions);
        cropped.recycle();

        if (ImageRecognizeConfig.isRepeatInvoke) {
            RecognizeCache.getInstance().update(key, srcCount, result);
            mObjectPositionCache.put(key, new ArrayList<>(objPositions));
        }

        return result;
    }

    public void addImage(String filePath) {
        InputStream isStream = ToolUtil.getFileByResPath(filePath);
        if (null != isStream) {
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(isStream);
            } finally {
                try {
                    isStream.close();
                } catch (IOException ignored) {
                }
            }
            if (null != bitmap) {
                // Stored pre-scaled by the screen scale, so templates are compared at the same
                // scale as crops of the screenshot.
                Bitmap bitmapScl = ImageUtil.scaleBitmap(bitmap,
                        CoordinateUtil.getInstance().getScale());
                ImageRecognizerMaps.getInstance().addImage(filePath, bitmapScl);
            }
        }
    }

    /**
     * Returns 0 when there is no screenshot, the resource was never added, or the crop fails.
     */
    public int matchResource(String resName, ImageRect imageRect) {
        ScreenShotCache ssc = ScreenShotCache.getInstance();
        Bitmap objImg = ssc.getBitmapFromMemCache();
        if (objImg == null) {
            return 0;
        }

        int result = 0;

        Bitmap res = ImageRecognizerMaps.getInstance().getBitmap(resName);
        if (res == null) {
            return 0;
        }
        int srcCount = ssc.getBitmapCacheId();

        RecognizeCache.CacheItem cacheItem;

        Rect rect = anchorToAbsolute(imageRect.flag, imageRect.left, imageRect.top,
                imageRect.width, imageRect.height);
        // resName is part of the key, so different resources over the same rect are cached
        // separately.
        String key = "matchResource" + rect.toString() + resName;
        if (ImageRecognizeConfig.isRepeatInvoke) {
            cacheItem = RecognizeCache.getInstance().find(key);
            if (cacheItem != null && cacheItem.imgIndex == srcCount) {
                // Counts hits on this entry; update() resets it to 0 after each fresh computation.
                cacheItem.count++;
                return (int) cacheItem.result;
            }
        }
        Bitmap cropped;
        cropped = ImageUtil.ImageCrop(objImg, rect);
        if (cropped == null) {
            return 0;
        }
        mCallMatchResource++;
        result = ImageRecognizer.getInstance().matchResource(res, cropped);
        if (ImageRecognizeConfig.isRepeatInvoke)
            RecognizeCache.getInstance().update(key, srcCount, result);

        // Runs after the result is cached. logIndex makes file names unique when the same key is
        // logged repeatedly.
        if (ImageRecognizeConfig.isEnable() && ImageRecognizeConfig.isLogingImg()) {
            ImageRecognizeConfig.logIndex++;
            String path = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "jiuban" + File.separator;
            ImageUtil.saveBitmap(cropped, path + "res_id" + MD5Utils.getMD5(key) + "_"
                    + String.valueOf(ImageRecognizeConfig.logIndex) + ".png");
        }

        cropped.recycle();
        return result;
    }
}
