/*
 * Shows GameGroupInfo.GroupEntity rows in a pull-to-load list, building each row with
 * MiniGroupHolder and binding one entity per position. setItems replaces the list and addItems
 * grows it, and each one refreshes every row.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.holder.MiniGroupHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class MiniGroupAdapter extends PullToLoadAdapter<GameGroupInfo.GroupEntity> {


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return MiniGroupHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MiniGroupHolder miniGroupHolder = (MiniGroupHolder) holder;
        miniGroupHolder.setData(getItem(position));

        // The last row gets the full-width divider and every other row gets the left-padded one.
        // Both views are set on each bind because a recycled holder keeps the state of its
        // previous position.
        if(getItemCount() == position + 1){
            miniGroupHolder.fullDivider.setVisibility(View.VISIBLE);
            miniGroupHolder.paddingleftDivider.setVisibility(View.GONE);
        } else {
            miniGroupHolder.fullDivider.setVisibility(View.GONE);
            miniGroupHolder.paddingleftDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setItems(List<GameGroupInfo.GroupEntity> list){
        // Keeps the caller's list object itself, so later addItems calls append into that same
        // list.
        datas = list;
        notifyDataSetChanged();
    }

    public void addItems(List<GameGroupInfo.GroupEntity> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
