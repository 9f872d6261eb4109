/*
 * Row holder for the item_rank_more layout: build inflates it and wraps it. setData fills nothing,
 * so the row shows its layout unchanged.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RoomRankMoreHolder extends PullToLoadViewHolder {

    public RoomRankMoreHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static RoomRankMoreHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_rank_more);
        return new RoomRankMoreHolder(view);
    }

    public void setData() {

    }

}
