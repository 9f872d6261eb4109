/*
 * Room card list for a grid, resizing each bound card so that spanCount cards fit across the
 * screen width.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class RoomListAdapter extends RoomCardAdapter {

    /** 每列个数 */
    private int spanCount;

    public RoomListAdapter(int spanCount){
        this.spanCount = spanCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        View view = holder.itemView;
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int width = dm.widthPixels/spanCount;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Each column gets the screen width over spanCount, less 5 px per gap; with 1080 px and 3
        // columns, 360 - 10 = 350 px. spanCount must not be zero.
        lp.width=width-5*(spanCount-1);
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
