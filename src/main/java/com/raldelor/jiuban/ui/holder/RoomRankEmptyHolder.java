/*
 * Row holder for an empty rank list: build inflates item_rank_empty and wraps it. setData has
 * nothing to fill, so the layout shows as it is.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RoomRankEmptyHolder extends PullToLoadViewHolder {

    public RoomRankEmptyHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static RoomRankEmptyHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_rank_empty);
        return new RoomRankEmptyHolder(view);
    }

    public void setData() {

    }

}
