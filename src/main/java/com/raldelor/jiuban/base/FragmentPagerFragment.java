package com.raldelor.jiuban.base;

import com.raldelor.jiuban.actionbar.ActionBarFragment;

/**
 * A page of a pager placed under a scrollable header (MainFragment's ScrollableLayout): the header
 * asks the current page whether it can still scroll, and hands it the rest of a fling.
 */
public abstract class FragmentPagerFragment extends ActionBarFragment {

    /**
     * @param direction negative for up, positive for down (as View.canScrollVertically)
     */
    public abstract boolean canScrollVertically(int direction);

    /**
     * @param y        remaining fling distance in pixels
     * @param duration remaining fling time in milliseconds
     */
    public abstract void onFlingOver(int y, long duration);
}
