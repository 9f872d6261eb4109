/*
 * A ViewPager whose swiping between pages can be turned off: after setSwipeEnabled(false) it
 * neither intercepts nor handles touches, leaving them to its children.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galnoro.common.commonUtils.log.Logger;

public class SwipeControllableViewPager extends ViewPager{

    private boolean swipeEnabled = true;

    public SwipeControllableViewPager(Context context){
        this(context, null);
    }

    public SwipeControllableViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Short-circuits, so when swiping is disabled the superclass never sees the gesture;
            // any exception it throws is logged and treated as not intercepting.
            return this.swipeEnabled && super.onInterceptTouchEvent(ev);
        }catch (Exception e){
            Logger.error(this, "onInterceptTouchEvent error", e);
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }
}
