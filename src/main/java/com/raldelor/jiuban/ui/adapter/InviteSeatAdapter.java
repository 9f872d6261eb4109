/*
 * Shows RoomMember rows inflated from item_relation and bound through InviteSeatHolder, logging
 * each bind with its position. setItems and addItems both change the adapter's own list in place
 * and redraw everything, while the row count comes from the base adapter.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.ui.holder.InviteSeatHolder;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class InviteSeatAdapter extends PullToLoadAdapter<RoomMember> {
    /**
     * Log tag used for every message from this adapter.
     */
    private static final String TAG = "RoomMemberAdapter";

    public InviteSeatAdapter() {
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent,
                                                        int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_relation, parent, false);
        return new InviteSeatHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logs.d(TAG, "InviteSeatAdapter::onBindViewHolder postion:" + position);
        RoomMember data = getItem(position);
        InviteSeatHolder inviteSeatHolder = (InviteSeatHolder) holder;
        inviteSeatHolder.setData(data);
    }

    @Override
    public int getItemCount() {

        return super.getItemCount();
    }

    /**
     * Copies the caller's elements into the existing list rather than adopting the list itself, so
     * later changes to the caller's list do not show up here. A null argument fails at addAll
     * after the list has already been cleared.
     */
    @Override
    public void setItems(List<RoomMember> items) {
        datas.clear();
        datas.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<RoomMember> items) {
        datas.addAll(items);
        notifyDataSetChanged();
    }

}
