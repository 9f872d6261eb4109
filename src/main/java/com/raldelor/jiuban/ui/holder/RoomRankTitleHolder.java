/*
 * Shows one title string as a row in a pull-to-load list. build inflates the row layout, and the
 * constructor binds tvTitle through ButterKnife, so tvTitle is set before setData runs.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RoomRankTitleHolder extends PullToLoadViewHolder {

    /**
     * Filled by the ButterKnife binding during construction and null before it.
     */
    TextView tvTitle;

    public RoomRankTitleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static RoomRankTitleHolder build(ViewGroup parent) {
        View v = inflate(parent, R.layout.item_rank_title);
        return new RoomRankTitleHolder(v);
    }

    public void setData(String title) {
        tvTitle.setText(title);
    }
}
