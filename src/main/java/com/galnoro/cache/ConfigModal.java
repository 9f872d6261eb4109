package com.galnoro.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnoro.ApplicationConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Universal Image Loader set-up: the loader configuration and the options of plain loads.
 */
public class ConfigModal {

    public static ImageLoaderConfiguration build(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int memoryCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024);
        return new ImageLoaderConfiguration.Builder(app)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .diskCache(new UnlimitedDiskCache(cacheDir(app)))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDecoder(new AppImageDecoder(app, false))
                .defaultDisplayImageOptions(getLoadOptions())
                .build();
    }

    /** The app's image directory, or the loader's own cache directory when it cannot be created. */
    private static File cacheDir(Context context) {
        File dir = new File(ApplicationConfig.getImageCacheDir(context));
        if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {
            if (dir.canWrite()) {
                return dir;
            }
        }
        return StorageUtils.getCacheDirectory(context);
    }

    public static DisplayImageOptions getLoadOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
