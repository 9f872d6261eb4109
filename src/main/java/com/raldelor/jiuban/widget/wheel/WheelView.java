package com.raldelor.jiuban.widget.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: shows getVisibleItems() items of a WheelViewAdapter with the current
 * item in the middle row between two lines. Dragging moves the items (the current item changes
 * as soon as another item reaches the middle, each change reported to the changing listeners);
 * on release, or after a fling, the nearest item snaps into the middle and the scrolling
 * listeners hear that scrolling has finished. Tapping an item reports it to the clicking
 * listeners and scrolls it into the middle.
 */
public class WheelView extends ViewGroup {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    /** Scroll position in items: currentItem is its rounded value. */
    private float position = 0f;
    private int itemHeight = 0;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<>();

    private final List<View> itemViews = new ArrayList<>();
    private final List<View> emptyViews = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean isScrollingPerformed;
    private ValueAnimator snapAnimator;
    private final int touchSlop;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuildItems();
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        stopSnap();
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        itemViews.clear();
        emptyViews.clear();
        currentItem = 0;
        position = 0f;
        itemHeight = 0;
        rebuildItems();
        requestLayout();
    }

    private void onDataChanged() {
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        position = currentItem;
        rebuildItems();
        requestLayout();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects index (clamped to the items); with animated the wheel scrolls there.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (animated) {
            snapTo(index);
            return;
        }
        stopSnap();
        position = index;
        updateCurrentItem(index);
        rebuildItems();
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    private void updateCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private int halfRows() {
        return visibleItems / 2 + 1;
    }

    /**
     * Binds one child per row, from half a wheel above the current item to half below, plus
     * one row either side for partly visible items while dragging.
     */
    private void rebuildItems() {
        removeAllViewsInLayout();
        if (viewAdapter == null) {
            invalidate();
            return;
        }
        int half = halfRows();
        int count = getItemsCount();
        int itemIdx = 0;
        int emptyIdx = 0;
        for (int row = -half; row <= half; row++) {
            int index = currentItem + row;
            View view;
            if (index >= 0 && index < count) {
                View convert = itemIdx < itemViews.size() ? itemViews.get(itemIdx) : null;
                view = viewAdapter.getItem(index, convert, this);
                if (view == null) {
                    continue;
                }
                if (itemIdx < itemViews.size()) {
                    itemViews.set(itemIdx, view);
                } else {
                    itemViews.add(view);
                }
                itemIdx++;
            } else {
                View convert = emptyIdx < emptyViews.size() ? emptyViews.get(emptyIdx) : null;
                view = viewAdapter.getEmptyItem(convert, this);
                if (view == null) {
                    continue;
                }
                if (emptyIdx < emptyViews.size()) {
                    emptyViews.set(emptyIdx, view);
                } else {
                    emptyViews.add(view);
                }
                emptyIdx++;
            }
            if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            view.setTag(Integer.valueOf(row));
            addViewInLayout(view, -1, lp, true);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxChildWidth = 0;
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(widthSize - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int measuredItemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            measuredItemHeight = Math.max(measuredItemHeight, child.getMeasuredHeight());
        }
        if (measuredItemHeight <= 0) {
            measuredItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        itemHeight = measuredItemHeight;
        int wantedHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : maxChildWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemHeight <= 0) {
            return;
        }
        int centerTop = (getHeight() - itemHeight) / 2;
        float offset = (currentItem - position) * itemHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = child.getTag() instanceof Integer ? (Integer) child.getTag() : 0;
            int top = (int) (centerTop + row * itemHeight + offset);
            child.layout(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + itemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (itemHeight > 0) {
            float top = (getHeight() - itemHeight) / 2f;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }

    /**
     * Moves the wheel to a fractional position, changing the current item when another item
     * reaches the middle.
     */
    private void setPosition(float newPosition) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        position = Math.max(0f, Math.min(count - 1, newPosition));
        int index = Math.round(position);
        if (index != currentItem) {
            updateCurrentItem(index);
            rebuildItems();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Item views must not swallow the drag.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    // The drag is taken from the item view, so a snap still running stops here.
                    stopSnap();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || getItemsCount() == 0 || itemHeight <= 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSnap();
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!isScrollingPerformed && Math.abs(y - downY) > touchSlop) {
                    isScrollingPerformed = true;
                    notifyScrollingStarted();
                }
                if (isScrollingPerformed) {
                    setPosition(position - (y - lastY) / itemHeight);
                }
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
                if (isScrollingPerformed) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    // Roughly a third of a second of fling travel, in items.
                    float target = position - velocity * 0.3f / itemHeight;
                    snapTo(Math.round(Math.max(0, Math.min(getItemsCount() - 1, target))));
                } else {
                    int row = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    int index = currentItem + row;
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                        if (index != currentItem) {
                            isScrollingPerformed = true;
                            notifyScrollingStarted();
                            snapTo(index);
                        }
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isScrollingPerformed) {
                    snapTo(Math.round(position));
                }
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void snapTo(final int index) {
        stopSnap();
        float distance = Math.abs(index - position);
        if (distance < 0.001f) {
            setPosition(index);
            finishScrolling();
            return;
        }
        snapAnimator = ValueAnimator.ofFloat(position, index);
        snapAnimator.setDuration((long) Math.min(600, 150 + distance * 60));
        snapAnimator.setInterpolator(new DecelerateInterpolator());
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPosition((Float) animation.getAnimatedValue());
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setPosition(index);
                    finishScrolling();
                }
            }
        });
        snapAnimator.start();
    }

    private void stopSnap() {
        if (snapAnimator != null) {
            ValueAnimator animator = snapAnimator;
            snapAnimator = null;
            animator.cancel();
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingFinished();
        }
    }
}
