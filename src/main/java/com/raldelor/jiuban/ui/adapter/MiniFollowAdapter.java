/*
 * Lists GameGroupInfo.GroupEntity rows through MiniFollowHolder, one row per entry with no header
 * slot. Only the last row gets the full divider, and the rest use the inset one.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.holder.MiniFollowHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class MiniFollowAdapter extends PullToLoadAdapter<GameGroupInfo.GroupEntity> {

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return MiniFollowHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MiniFollowHolder groupHolder = (MiniFollowHolder) holder;
        groupHolder.setData(getItem(position));

        // For example, with 4 entries, position 3 shows fullDivider and positions 0 to 2 show
        // paddingleftDivider. Both views are set each time so that recycled holders don't keep
        // their old state.
        if(getItemCount() == position + 1) {
            groupHolder.fullDivider.setVisibility(View.VISIBLE);
            groupHolder.paddingleftDivider.setVisibility(View.GONE);
        } else {
            groupHolder.fullDivider.setVisibility(View.GONE);
            groupHolder.paddingleftDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adopts the caller's list by reference, so a later addItems grows that same list.
     */
    @Override
    public void setItems(List<GameGroupInfo.GroupEntity> items) {
        this.datas = items;
        notifyDataSetChanged();
    }

    public void addItems(List<GameGroupInfo.GroupEntity> list){
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
