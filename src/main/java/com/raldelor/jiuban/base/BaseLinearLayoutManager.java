package com.raldelor.jiuban.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnoro.common.commonUtils.log.Logger;

/**
 * LinearLayoutManager used by every list of the app. Adapters here replace their data and then
 * notify, so a layout pass can meet a stale item count; that IndexOutOfBoundsException is logged
 * instead of taking the app down (the next pass lays out the new data).
 */
public class BaseLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "BaseLinearLayoutManager";

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }

    public BaseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.error(TAG, e);
        }
    }
}
