/*
 * Wraps the global ImageLoader behind a lazily created singleton. init must run before any display
 * or load call, because each call goes through ImageLoader.getInstance(), and that instance is
 * configured only by ConfigModal.build.
 */
package com.galnoro.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading tool
 */
public class ImageCache {
    /**
     * The field is volatile so that the double-checked locking in getInstance never lets a thread
     * see a partly built instance.
     */
    private volatile static ImageCache instance;

    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is protected, so callers obtain the shared object through getInstance.
     */
    protected ImageCache() {
    }

    public void init(Context context) {
        ImageLoader.getInstance().init(ConfigModal.build(context));
    }

    /**
     * Uses whatever default display options the ConfigModal configuration set.
     */
    public void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
    /**
     * Stops any pending load for this view, so a recycled view is not overwritten by an older
     * request.
     */
    public void cancelImage(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * A new options object is built on every call. The one resId is shown while loading, for an
     * empty URI and on failure.
     */
    public void displayImage(String uri, ImageView imageView, int resId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                //设置图片在下载期间显示的图片
                .showImageOnLoading(resId)
                //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(resId)
                //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(resId)
                //设置重置缓存的图像在视图加载到视图
                .resetViewBeforeLoading(false)
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                //设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true)
                //设置图片的解码配置
                .bitmapConfig(Bitmap.Config.RGB_565)
                //淡入
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
    /**
     * Loads without a target view; the result reaches the listener using ConfigModal's load
     * options.
     */
    public void loadImage(String uri, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(uri, ConfigModal.getLoadOptions(), listener);
    }

}
