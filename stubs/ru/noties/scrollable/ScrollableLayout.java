// Stand-in for the ru.noties scrollable library's ScrollableLayout: a small vertical layout that
// scrolls a header away above a sticky view and inner scrolling content.
// Layout rule: children are stacked top to bottom in XML order (margins honoured, left-aligned).
// A child with layout_height="match_parent" gets this layout's height minus the height of the
// draggable view, so once the header has scrolled away the draggable view (tabs/title) sits at the
// top and that child fills the rest. The maximum scroll is the stacked height minus this layout's
// height. Touch: dragging up collapses the header before the inner content scrolls; dragging down
// expands it only when the CanScrollVerticallyDelegate says the content is at its top, or when
// the drag starts on or above the draggable view. A fling that reaches the maximum hands the rest
// to the OnFlingOverListener. Every scroll change goes to the OnScrollChangedListeners.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class ScrollableLayout extends ViewGroup {

    private final List<OnScrollChangedListener> scrollListeners = new ArrayList<>();
    private CanScrollVerticallyDelegate canScrollDelegate;
    private OnFlingOverListener flingOverListener;
    private View draggableView;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private int maxScrollY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean startedOnDraggable;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    public void setDraggableView(View view) {
        this.draggableView = view;
        requestLayout();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        this.flingOverListener = listener;
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidth = 0;
        int count = getChildCount();
        // Fixed and wrap_content children first, so the draggable view's height is known.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || lp.height == LayoutParams.MATCH_PARENT) {
                continue;
            }
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec = lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        int draggableHeight = draggableView != null && draggableView.getVisibility() != GONE
                ? draggableView.getMeasuredHeight() : 0;
        int stacked = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (lp.height == LayoutParams.MATCH_PARENT) {
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int childHeightSpec;
                if (heightMode == MeasureSpec.UNSPECIFIED) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else {
                    int h = height - getPaddingTop() - getPaddingBottom() - draggableHeight
                            - lp.topMargin - lp.bottomMargin;
                    childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
                }
                child.measure(childWidthSpec, childHeightSpec);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            stacked += lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
        }
        stacked += getPaddingTop() + getPaddingBottom();
        int measuredWidth = resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int measuredHeight = heightMode == MeasureSpec.EXACTLY ? height
                : heightMode == MeasureSpec.AT_MOST ? Math.min(height, stacked) : stacked;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            y += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
        y += getPaddingBottom();
        int oldMax = maxScrollY;
        maxScrollY = Math.max(0, y - (b - t));
        if (getScrollY() > maxScrollY) {
            scrollTo(0, maxScrollY);
        } else if (oldMax != maxScrollY) {
            for (OnScrollChangedListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollChanged(getScrollY(), getScrollY(), maxScrollY);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, maxScrollY));
        super.scrollTo(0, clamped);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollChanged(t, oldt, maxScrollY);
        }
    }

    /** -1: can move content down (header expands or inner content scrolls up); 1: the opposite. */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || (canScrollDelegate != null && canScrollDelegate.canScrollVertically(direction));
        }
        return getScrollY() < maxScrollY || (canScrollDelegate != null && canScrollDelegate.canScrollVertically(direction));
    }

    private boolean canScrollSelf(int direction) {
        if (direction > 0) {
            return getScrollY() < maxScrollY;
        }
        if (getScrollY() <= 0) {
            return false;
        }
        return startedOnDraggable || canScrollDelegate == null || !canScrollDelegate.canScrollVertically(direction);
    }

    /** Bottom of the draggable view in this layout's content coordinates, or -1. */
    private int draggableBottom() {
        if (draggableView == null) {
            return -1;
        }
        int top = 0;
        View v = draggableView;
        while (v != null && v != this) {
            top += v.getTop();
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return v == this ? top + draggableView.getHeight() : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                startedOnDraggable = ev.getY() + getScrollY() <= draggableBottom();
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!dragging) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocity();
                break;
        }
        return dragging;
    }

    private void checkStartDrag(MotionEvent ev) {
        float dy = downY - ev.getY();
        float dx = downX - ev.getX();
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && canScrollSelf(dy > 0 ? 1 : -1)) {
            dragging = true;
            lastY = ev.getY();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                startedOnDraggable = ev.getY() + getScrollY() <= draggableBottom();
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!dragging) {
                    checkStartDrag(ev);
                }
                if (dragging) {
                    int delta = (int) (lastY - ev.getY());
                    lastY = ev.getY();
                    scrollTo(0, getScrollY() + delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling(velocity);
                    }
                }
                dragging = false;
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocity();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** velocity > 0 scrolls towards maxScrollY. */
    private void fling(int velocity) {
        int maxY = velocity > 0 ? Integer.MAX_VALUE / 2 : maxScrollY;
        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxY);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (y >= maxScrollY && scroller.getFinalY() > maxScrollY) {
                int rest = scroller.getFinalY() - maxScrollY;
                long duration = Math.max(0, scroller.getDuration() - scroller.timePassed());
                scroller.abortAnimation();
                scrollTo(0, maxScrollY);
                if (flingOverListener != null && rest > 0) {
                    flingOverListener.onFlingOver(rest, duration);
                }
                return;
            }
            scrollTo(0, y);
            postInvalidateOnAnimation();
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
