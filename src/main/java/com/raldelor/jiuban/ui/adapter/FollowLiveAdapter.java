/*
 * Shows FollowLive entries as cards built by FollowLiveCardHolder, using one view type, with each
 * row bound straight from its list item.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.FollowLive;
import com.raldelor.jiuban.ui.holder.FollowLiveCardHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Collection;
import java.util.List;

public class FollowLiveAdapter extends PullToLoadAdapter<FollowLive> {

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return FollowLiveCardHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowLiveCardHolder cardHolder = (FollowLiveCardHolder) holder;

        cardHolder.setData(getItem(position));
    }


    /**
     * Replaces the content by clearing first and then reusing addItems, so replace and append
     * share one path and one full refresh.
     */
    @Override
    public void setItems(List<FollowLive> list) {
        datas.clear();
        addItems(list);
    }

    /**
     * Accepts any Collection, not only a List. The argument must be non-null.
     */
    public void addItems(Collection<FollowLive> list){
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
