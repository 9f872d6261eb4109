/*
 * A ViewPager that reports a horizontal drag past a threshold beyond its first or last page to an
 * optional listener, while paging itself behaves as usual.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 区分左右滑动事件
 */
public class ChildViewPager extends ViewPager {
    private int startX;
    /**
     * 临界值
     */
    private int criticalValue = 200;
    private onSideListener mOnSideListener;

    public interface onSideListener {
        void onLeftSide();

        void onRightSide();
    }

    public void setOnSideListener(onSideListener mOnSideListener) {
        this.mOnSideListener = mOnSideListener;
    }

    public void setCriticalValue(int criticalValue) {
        this.criticalValue = criticalValue;
    }

    public ChildViewPager(Context context) {
        this(context, null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded in dispatchTouchEvent so that the down position is kept even when a child
            // consumes the down event and onTouchEvent never sees it.
            startX = (int) ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //当从右向左滑动时
                if (startX - ev.getX() > criticalValue && getCurrentItem() == getAdapter().getCount() - 1) {
                    if (mOnSideListener != null) {
                        mOnSideListener.onRightSide();
                    }
                }
                if (ev.getX() - startX > criticalValue && (getCurrentItem() == 0)) {
                    if (mOnSideListener != null) {
                        mOnSideListener.onLeftSide();
                    }
                }
        }
        return super.onTouchEvent(ev);
    }
}
