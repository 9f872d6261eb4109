/*
 * Full-screen pager that shows a list of image URLs, one per page, with a "current of total"
 * counter kept in step with swipes, jumps and removals. setImages installs the caller's list and a
 * new adapter. Each page then formats its URL, gives bare paths a file scheme and loads the image
 * through the shared Universal Image Loader while a spinner shows. The view and its adapter share
 * the caller's list itself, so removeCurrentPhoto changes that list too. setImages must run first,
 * because the other list-reading methods expect a list to be set.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.util.FunctionalUtil;
import com.galnoro.common.commonUtils.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 多图浏览
 */

public class MultiPhotoView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Nothing is cached in memory or on disk, so each page decodes again. RGB_565 uses 2 bytes per
     * pixel instead of 4 for ARGB_8888, which halves bitmap memory. EXACTLY scales the decoded
     * image to the target view size.
     */
    public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheOnDisk(false)
            .build();

    /**
     * The caller's list object, not a copy. It stays null until setImages accepts a non-empty
     * list.
     */
    private List<String> list;
    private SwipeControllableViewPager viewPager;
    private TextView tvCount;
    /**
     * Optional. When set, every URL goes through it before fixScheme and loading.
     */
    private UrlFormatter urlFormatter;
    private OnPhotoClickListener onPhotoClickListener;
    private OnPhotoLoadingFailedListener onPhotoLoadingFailedListener;
    private OnPhotoListEmptyListener onPhotoListEmptyListener;

    public MultiPhotoView(Context context) {
        super(context);
        initView();
    }

    public MultiPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MultiPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Because attachToRoot is true, the layout is attached to this FrameLayout and root is
        // this view, so the pager and counter are found inside it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_multi_photo, this, true);
        viewPager = (SwipeControllableViewPager) root.findViewById(R.id.vp_multi_photo);
        // Lets onPageSelected refresh the counter after each swipe.
        viewPager.setOnPageChangeListener(this);
        tvCount = (TextView) root.findViewById(R.id.tv_multi_photo_count);
    }

    public void setUrlFormatter(UrlFormatter urlFormatter) {
        this.urlFormatter = urlFormatter;
    }

    /**
     * Null or empty input only logs an error, and the previous list and adapter stay in place.
     * Each accepted call builds a new adapter, so every page is rebuilt from the new list.
     */
    public void setImages(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            list = urls;
            viewPager.setAdapter(new MultiPhotoAdapter());
            updateCount();
        } else {
            Logger.error(this, "Urls can not be empty.");
        }
    }

    /**
     * A position at or past the list size, or any call made before a list is set, is only logged
     * and the page stays as it was.
     */
    public void setCurrentItem(int position) {
        if (list != null && position < list.size()) {
            viewPager.setCurrentItem(position);
            updateCount();
        } else {
            Logger.error(this, "Set current item fail.");
        }
    }

    /**
     * Returns null when the pager index is not below the list size. Otherwise it returns the URL
     * as passed in, before urlFormatter and fixScheme.
     */
    public String getCurrentPhotoUrl() {
        if(viewPager.getCurrentItem() >= list.size()) {
            return null;
        } else {
            return list.get(viewPager.getCurrentItem());
        }
    }

    public void setOnPhotoLoadingFailedListener(OnPhotoLoadingFailedListener onPhotoLoadingFailedListener) {
        this.onPhotoLoadingFailedListener = onPhotoLoadingFailedListener;
    }

    public void setOnPhotoListEmptyListener(OnPhotoListEmptyListener onPhotoListEmptyListener) {
        this.onPhotoListEmptyListener = onPhotoListEmptyListener;
    }

    /**
     * Removes the entry at the current pager index from the shared list, then notifies the
     * adapter. Because getItemPosition answers POSITION_NONE, every page is rebuilt from the
     * shorter list. The empty listener fires only when the size reaches 0, and the counter is
     * refreshed last.
     */
    public void removeCurrentPhoto() {
        list.remove(viewPager.getCurrentItem());
        viewPager.getAdapter().notifyDataSetChanged();
        if(list.size() == 0) {
            if(onPhotoListEmptyListener != null) {
                onPhotoListEmptyListener.onPhotoListEmpty();
            }
        }
        updateCount();
    }

    /**
     * Shows the 1-based page and the list size through a string resource. For example, index 2 in
     * a list of 5 passes 3 and 5.
     */
    private void updateCount() {
        tvCount.setText(getContext().getString(
                R.string.multi_photo_count,
                viewPager.getCurrentItem() + 1,
                list.size()
        ));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateCount();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds pages straight from the enclosing view's list, formatter and listeners, so changes to
     * those fields apply to pages created afterwards.
     */
    class MultiPhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            View imageContainer = LayoutInflater.from(getContext()).inflate(R.layout.item_multi_photo_view, null);
            ZoomImageView imageView = (ZoomImageView) imageContainer.findViewById(R.id.ivt_item_multi_photo);
            // A tap anywhere on the image reaches the click listener with no position or URL.
            imageView.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (onPhotoClickListener != null) {
                        onPhotoClickListener.onClick();
                    }
                }
            });
            final ProgressBar progressBar = (ProgressBar) imageContainer
                    .findViewById(R.id.pb_item_multi_photo_loading);
            // Formatting happens per page at load time, so the stored list keeps the unformatted
            // URLs.
            String url = list.get(position);
            if (urlFormatter != null) {
                url = urlFormatter.format(url);
            }
            // The loader is a process-wide singleton. It gets the default configuration here only
            // if nothing has initialised it yet, so an existing setup is kept.
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
            }
            // The spinner shows when loading starts and hides on success or failure. A failure
            // also notifies the failure listener once for that page.
            imageLoader.displayImage(fixScheme(url),  imageView, DISPLAY_IMAGE_OPTIONS, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(GONE);
                    if(onPhotoLoadingFailedListener != null) {
                        onPhotoLoadingFailedListener.onPhotoLoadingFailed();
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            // The page fills the pager on both axes. The same view is returned as the page key,
            // which isViewFromObject matches by identity and destroyItem removes.
            container.addView(imageContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageContainer;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone on each notifyDataSetChanged, so the pager destroys and
            // recreates them. Otherwise the existing page views would be kept and a removed photo
            // would stay on screen.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface UrlFormatter {
        String format(String origUrl);
    }

    public interface OnPhotoClickListener {
        void onClick();
    }

    public interface OnPhotoLoadingFailedListener {
        void onPhotoLoadingFailed();
    }

    public interface OnPhotoListEmptyListener {
        void onPhotoListEmpty();
    }

    private static String fixScheme(String url) {
        return !FunctionalUtil.empty(url)
                && (ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.UNKNOWN)
                ? ImageDownloader.Scheme.FILE.wrap(url) : url;
    }
}
