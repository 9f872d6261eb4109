package com.raldelor.jiuban.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid layout manager for a RecyclerView placed inside a scrolling parent: the list measures to
 * the height of all its rows (wrap content, auto-measure) and never scrolls by itself, so the
 * parent does the scrolling.
 */
public class WrapContentHightLayoutManager extends GridLayoutManager {

    private RecyclerView recyclerView;

    public WrapContentHightLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    /**
     * The list this manager sizes; its own nested scrolling is turned off.
     */
    public void setRecyclerView2(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(false);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
