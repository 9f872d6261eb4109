// Stand-in for handmark's pull-to-refresh base widget: a LinearLayout (orientation from XML,
// vertical by default) holding a refreshable view between two small progress spinners. Depending
// on the Mode, a drag past the start or the end of the refreshable view (or, for the end, scrolling
// onto it) calls the OnRefreshListener once and shows the spinner on that side until
// onRefreshComplete(). DISABLED never triggers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        /** from is PULL_FROM_START or PULL_FROM_END: the side that was pulled. */
        void onRefresh(PullToRefreshBase<V> refreshView, Mode from);
    }

    private final T refreshableView;
    private final ProgressBar headerSpinner;
    private final ProgressBar footerSpinner;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode refreshingFrom;
    private OnRefreshListener<T> listener;
    private float downX;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        boolean vertical = getOrientation() == VERTICAL;
        headerSpinner = new ProgressBar(context);
        headerSpinner.setVisibility(GONE);
        footerSpinner = new ProgressBar(context);
        footerSpinner.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = vertical
                ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        addView(refreshableView, lp);
        addView(footerSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the scrolling view this widget wraps; orientation is this layout's. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first content (cannot scroll further back). */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last content (cannot scroll further on). */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshingFrom != null;
    }

    /** Ends the current refresh and hides the spinner. */
    public void onRefreshComplete() {
        refreshingFrom = null;
        headerSpinner.setVisibility(GONE);
        footerSpinner.setVisibility(GONE);
    }

    /** Starts a refresh from the given side if the mode allows it, a listener is set and none is running. */
    protected void tryRefresh(Mode from) {
        if (refreshingFrom != null || listener == null) {
            return;
        }
        boolean allowed = from == Mode.PULL_FROM_START ? mode.showHeaderLoadingLayout() : mode.showFooterLoadingLayout();
        if (!allowed) {
            return;
        }
        refreshingFrom = from;
        (from == Mode.PULL_FROM_START ? headerSpinner : footerSpinner).setVisibility(VISIBLE);
        listener.onRefresh(this, from);
    }

    /** Watches drags without taking them: a drag past an edge the view already shows pulls that edge. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode != Mode.DISABLED && refreshingFrom == null) {
                    float d = getOrientation() == VERTICAL ? ev.getY() - downY : ev.getX() - downX;
                    if (d > touchSlop && isReadyForPullStart()) {
                        tryRefresh(Mode.PULL_FROM_START);
                    } else if (d < -touchSlop && isReadyForPullEnd()) {
                        tryRefresh(Mode.PULL_FROM_END);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
