package com.raldelor.jiuban.widget.SwipeBack.app;

import com.raldelor.jiuban.widget.SwipeBack.SwipeBackLayout;

/**
 * Implemented by activities that can be closed by swiping from the left edge.
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Slides the content away and finishes the activity.
     */
    void scrollToFinishActivity();
}
