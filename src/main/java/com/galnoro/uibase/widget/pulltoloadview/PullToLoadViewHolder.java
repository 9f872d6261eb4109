package com.galnoro.uibase.widget.pulltoloadview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base row holder of a PullToLoadAdapter.
 */
public class PullToLoadViewHolder extends RecyclerView.ViewHolder {

    public PullToLoadViewHolder(View itemView) {
        super(itemView);
    }

    /** Inflates a row layout for parent without attaching it. */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
