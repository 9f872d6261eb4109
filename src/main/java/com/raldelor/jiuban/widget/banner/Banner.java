package com.raldelor.jiuban.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.widget.RoundedImageView;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged image banner: a ViewPager over the BannerAdapter's entries with a caption and page dots
 * at the bottom. With more than one entry it turns to the next page every few seconds (paused
 * while touched) and wraps round from the last page to the first. A tap on a page reports the
 * entry position to the OnBannerItemClickListener.
 */
public class Banner extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 4000;

    private ViewPager viewPager;
    private TextView tipsView;
    private LinearLayout dotsLayout;
    private BannerAdapter<?> bannerAdapter;
    private OnBannerItemClickListener onBannerItemClickListener;
    private final List<ImageView> pages = new ArrayList<>();
    private final PagesAdapter pagesAdapter = new PagesAdapter();
    private boolean attached;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (count > 1 && attached) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        super(context);
        init(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        viewPager.setAdapter(pagesAdapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        int pad = BasicUiUtils.dip2px(context, 8);
        bottom.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams bottomLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        addView(bottom, bottomLp);

        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipsView.setSingleLine(true);
        bottom.addView(tipsView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(dotsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setBannerAdapter(BannerAdapter<?> adapter) {
        this.bannerAdapter = adapter;
        notifyDataHasChanged();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    /**
     * Rebuilds the pages from the adapter's current data.
     */
    public void notifyDataHasChanged() {
        removeCallbacks(autoPlay);
        pages.clear();
        int count = bannerAdapter == null ? 0 : bannerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            bindImage(imageView, i);
            pages.add(imageView);
        }
        pagesAdapter.notifyDataSetChanged();
        buildDots(count);
        int current = viewPager.getCurrentItem();
        if (current >= count) {
            current = 0;
            viewPager.setCurrentItem(0, false);
        }
        updateIndicator(current);
        startAutoPlay();
    }

    @SuppressWarnings("unchecked")
    private void bindImage(ImageView imageView, int position) {
        BannerAdapter<Object> adapter = (BannerAdapter<Object>) bannerAdapter;
        adapter.bindImage(imageView, adapter.getItem(position));
    }

    private void buildDots(int count) {
        dotsLayout.removeAllViews();
        if (count <= 1) {
            return;
        }
        int size = BasicUiUtils.dip2px(getContext(), 6);
        int margin = BasicUiUtils.dip2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            dotsLayout.addView(dot, lp);
        }
    }

    private void updateIndicator(int position) {
        if (bannerAdapter != null) {
            bannerAdapter.bindTipsInternal(tipsView, position);
        }
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dotsLayout.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlay);
        if (pages.size() > 1 && attached) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on every data change.
            return POSITION_NONE;
        }
    }
}
