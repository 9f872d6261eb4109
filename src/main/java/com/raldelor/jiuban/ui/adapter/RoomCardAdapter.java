/*
 * Shows a list of Room entries, each bound to a RoomNewCardHolder card. Items are either replaced
 * wholesale through setItems or appended through addItems, and both redraw the whole list.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.ui.holder.RoomNewCardHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Collection;
import java.util.List;

public class RoomCardAdapter extends PullToLoadAdapter<Room> {
    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return RoomNewCardHolder.build(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        getItemViewType(position);
        ((RoomNewCardHolder) viewHolder).setData(getItem(position));
    }

    @Override
    public void setItems(List<Room> list) {
        // Keeps the caller's list object itself, not a copy, so later addItems calls append into
        // that same list.
        this.datas = list;
        notifyDataSetChanged();
    }

    /**
     * Appends after the rooms already held; datas must already hold a list.
     */
    public void addItems(Collection<Room> rooms) {
        datas.addAll(rooms);
        notifyDataSetChanged();
    }
}
