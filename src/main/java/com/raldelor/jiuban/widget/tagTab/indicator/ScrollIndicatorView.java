package com.raldelor.jiuban.widget.tagTab.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.raldelor.jiuban.widget.tagTab.indicator.slidebar.ScrollBar;

/**
 * Horizontally scrolling row of tabs. The selected tab is marked by the ScrollBar (which slides
 * along while the pager is dragged) and kept in view; with setSplitAuto(true) the tabs share
 * the width equally when they all fit.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final TabContainer tabContainer;
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private boolean splitAuto = false;
    private int currentItem = 0;
    private int scrollPosition = 0;
    private float scrollOffset = 0f;
    private int pageState = ViewPager.SCROLL_STATE_IDLE;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildTabs();
        }
    };

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabContainer = new TabContainer(context);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        requestLayout();
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        rebuildTabs();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        tabContainer.invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        updateTransitions();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = tabContainer.getChildCount();
        if (count == 0) {
            currentItem = Math.max(0, item);
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= count) {
            item = count - 1;
        }
        currentItem = item;
        if (pageState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = item;
            scrollOffset = 0f;
        }
        for (int i = 0; i < count; i++) {
            tabContainer.getChildAt(i).setSelected(i == item);
        }
        updateTransitions();
        scrollToTab(item, 0f, anim);
        tabContainer.invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTransitions();
        scrollToTab(position, positionOffset, false);
        tabContainer.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = currentItem;
            scrollOffset = 0f;
            updateTransitions();
            tabContainer.invalidate();
        }
    }

    private void rebuildTabs() {
        tabContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, null, tabContainer);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = currentItem;
                    setCurrentItem(position, true);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                tabContainer.addView(tab);
            } else {
                tabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        if (count > 0) {
            setCurrentItem(Math.min(currentItem, count - 1), false);
        }
        requestLayout();
    }

    private void updateTransitions() {
        if (onTransitionListener == null) {
            return;
        }
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            float percent = 0f;
            if (i == scrollPosition) {
                percent = 1f - scrollOffset;
            } else if (i == scrollPosition + 1) {
                percent = scrollOffset;
            }
            onTransitionListener.onTransition(tabContainer.getChildAt(i), i, percent);
        }
    }

    /**
     * Scrolls so that the (interpolated) tab is centred.
     */
    private void scrollToTab(int position, float offset, boolean smooth) {
        View tab = tabContainer.getChildAt(position);
        if (tab == null || getWidth() == 0) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabContainer.getChildAt(position + 1);
        if (next != null && offset > 0f) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * offset;
        }
        int x = (int) (center - getWidth() / 2f);
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!splitAuto) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Reset any earlier equal split before measuring the natural tab widths.
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabContainer.getChildAt(i).getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 0f;
        }
        ViewGroup.LayoutParams containerLp = tabContainer.getLayoutParams();
        containerLp.width = LayoutParams.WRAP_CONTENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (count > 0) {
            int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (tabContainer.getMeasuredWidth() <= available) {
                for (int i = 0; i < count; i++) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabContainer.getChildAt(i).getLayoutParams();
                    lp.width = 0;
                    lp.weight = 1f;
                }
                containerLp.width = LayoutParams.MATCH_PARENT;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pageState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTab(currentItem, 0f, false);
        }
    }

    /**
     * The tab row; draws the scroll bar behind or over the tabs.
     */
    private class TabContainer extends LinearLayout {

        TabContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(android.view.Gravity.CENTER_VERTICAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            boolean background = scrollBar != null
                    && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
            if (background) {
                drawBar(canvas);
            }
            super.dispatchDraw(canvas);
            if (!background) {
                drawBar(canvas);
            }
        }

        private void drawBar(Canvas canvas) {
            if (scrollBar == null || getChildCount() == 0) {
                return;
            }
            int position = Math.min(scrollPosition, getChildCount() - 1);
            View tab = getChildAt(position);
            View next = getChildAt(position + 1);
            float tabWidth = tab.getWidth();
            float center = tab.getLeft() + tab.getWidth() / 2f;
            if (next != null && scrollOffset > 0f) {
                tabWidth += (next.getWidth() - tab.getWidth()) * scrollOffset;
                center += (next.getLeft() + next.getWidth() / 2f - center) * scrollOffset;
            }
            int barWidth = scrollBar.getWidth((int) tabWidth);
            int barHeight = scrollBar.getHeight(tab.getHeight());
            View slide = scrollBar.getSlideView();
            slide.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
            slide.layout(0, 0, barWidth, barHeight);
            float top;
            switch (scrollBar.getGravity()) {
                case TOP:
                    top = 0;
                    break;
                case BOTTOM:
                    top = getHeight() - barHeight;
                    break;
                default:
                    top = (getHeight() - barHeight) / 2f;
                    break;
            }
            int save = canvas.save();
            canvas.translate(center - barWidth / 2f, top);
            slide.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
