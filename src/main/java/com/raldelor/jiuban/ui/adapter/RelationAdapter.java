/*
 * Binds Relation entries through RelationLineHolder, showing the user of each entry. A divider
 * chosen by position separates the rows, and setUnreadCount stores how many leading rows count as
 * unread.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Relation;
import com.raldelor.jiuban.ui.holder.RelationLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RelationAdapter extends PullToLoadAdapter<Relation> {
    /**
     * Compared with each row's position on every bind; it stays 0 until setUnreadCount is called.
     */
    private int unreadCount = 0;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return RelationLineHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelationLineHolder relationHolder = (RelationLineHolder) holder;
        // Only the user inside the Relation is passed to the holder.
        relationHolder.setData(getItem(position).getUser());

        // The last row gets the full-width divider and the others get the left-padded one. Both
        // are set on every bind so recycled holders do not keep the wrong one.
        if(getItemCount() == position + 1){
            relationHolder.fullDivider.setVisibility(View.VISIBLE);
            relationHolder.paddingleftDivider.setVisibility(View.GONE);
        } else {
            relationHolder.fullDivider.setVisibility(View.GONE);
            relationHolder.paddingleftDivider.setVisibility(View.VISIBLE);
        }

        if (position < unreadCount) {
            holder.itemView.setBackgroundResource(R.drawable.bg_follower_item);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_follower_item);
        }
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
    }
}
