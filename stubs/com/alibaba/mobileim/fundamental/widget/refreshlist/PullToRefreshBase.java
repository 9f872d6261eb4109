// Stand-in for part of the Alibaba OpenIM SDK: a vertical container around a scrolling view that turns
// a pull past its top (or bottom) into a refresh request. Built in code.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private static final int MODE_NONE = 0, MODE_DOWN = 1, MODE_UP = 2;

    protected final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener2 refreshListener;
    private boolean pullEnabled = true;
    private boolean refreshing;
    private float downY;
    private int mode = MODE_NONE;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = makeHint(context);
        footer = makeHint(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeHint(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        return pullEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a pull-down refresh as if the user had pulled. */
    public void setRefreshing() {
        startRefresh(MODE_DOWN);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void startRefresh(int which) {
        refreshing = true;
        TextView hint = which == MODE_DOWN ? header : footer;
        hint.setText("正在刷新…");
        hint.setVisibility(VISIBLE);
        if (refreshListener != null) {
            if (which == MODE_DOWN) {
                refreshListener.onPullDownToRefresh();
            } else {
                refreshListener.onPullUpToRefresh();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && isReadyForPullDown()) {
                    mode = MODE_DOWN;
                    return true;
                }
                if (dy < -touchSlop && isReadyForPullUp()) {
                    mode = MODE_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == MODE_NONE) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        boolean past = mode == MODE_DOWN ? dy > threshold : -dy > threshold;
        TextView hint = mode == MODE_DOWN ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                hint.setVisibility(VISIBLE);
                hint.setText(past ? "松开刷新" : (mode == MODE_DOWN ? "下拉刷新" : "上拉加载"));
                return true;
            case MotionEvent.ACTION_UP:
                int which = mode;
                mode = MODE_NONE;
                if (past) {
                    startRefresh(which);
                } else {
                    hint.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                hint.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
