/*
 * Binds NotifySetting rows into NotifySettingHolder views inflated from item_notify_user_list.
 * Each row gets a divider that depends on whether it is last, and addItems appends new pages.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.NotifySetting;
import com.raldelor.jiuban.ui.holder.NotifySettingHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class NotifySettingAdapter extends PullToLoadAdapter<NotifySetting> {

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify_user_list, parent, false);

        return new NotifySettingHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotifySetting notifySetting = getItem(position);
        NotifySettingHolder notifyHolder = (NotifySettingHolder) holder;
        notifyHolder.setData(notifySetting);
        // getItemCount below counts only the held items, so the full-width divider lands on the
        // entry at datas.size() - 1. The else branch resets the dividers for recycled holders.
        if(getItemCount() == position + 1){
            notifyHolder.full_divider.setVisibility(View.VISIBLE);
            notifyHolder.paddingleft_divider.setVisibility(View.GONE);
        } else {
            notifyHolder.full_divider.setVisibility(View.GONE);
            notifyHolder.paddingleft_divider.setVisibility(View.VISIBLE);
        }

    }

    public void addItems(List<NotifySetting> list){
        addAll(list);
    }

    /**
     * Reports exactly the number of held settings, and onBindViewHolder's last-row check depends
     * on it.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }
}
