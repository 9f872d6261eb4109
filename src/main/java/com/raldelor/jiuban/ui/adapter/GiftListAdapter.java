/*
 * Shows MyGift rows through GiftListHolder and gives the first unreadCount rows a lighter
 * background selector than the rest.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.MyGift;
import com.raldelor.jiuban.ui.holder.GiftListHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class GiftListAdapter extends PullToLoadAdapter<MyGift> {
    /**
     * Zero by default, so no row is tinted. setUnreadCount does not notify, so a new value shows
     * only as rows are next bound.
     */
    private int unreadCount = 0;
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return GiftListHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftListHolder giftListHolder = (GiftListHolder) holder;
        giftListHolder.setData(getItem(position));
        // With unreadCount 3, positions 0, 1 and 2 get the light selector and position 3 onward
        // gets the normal one. The background is set in both branches because recycled views would
        // otherwise keep the previous one.
        if(position < unreadCount){
            giftListHolder.itemView.setBackgroundResource(R.drawable.linear_selector_light);
        }else{
            giftListHolder.itemView.setBackgroundResource(R.drawable.linear_selector);
        }
    }

    public void setUnreadCount(int count){
        this.unreadCount = count;
    }
}
