/*
 * Lists Order.ItemEntity rows with OrderItemHolder, one entity per position with no dividers or
 * extra view types, and addItems appends further pages.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.Order;
import com.raldelor.jiuban.ui.holder.OrderItemHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class OrderLobbyAdapter extends PullToLoadAdapter<Order.ItemEntity> {


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return OrderItemHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItemHolder orderHolder = (OrderItemHolder) holder;
        orderHolder.setData(getItem(position));
    }

    public void addItems(List<Order.ItemEntity> list) {
        // Appends after the existing entries and redraws every row; an empty list still triggers
        // the refresh.
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
