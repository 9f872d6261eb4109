package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Relation;
import com.raldelor.jiuban.ui.holder.RelationLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

/**
 * Relation rows; each binds the user of its Relation entry.
 */
public class RelationAdapter extends PullToLoadAdapter<Relation> {
    private int unreadCount = 0;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        RelationLineHolder recommendFollowerHolder = RelationLineHolder.build(parent);
        return recommendFollowerHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelationLineHolder recommendFollowerHolder = (RelationLineHolder) holder;
        recommendFollowerHolder.setData(getItem(position).getUser());

        // Last row gets the full-width divider, others the indented one; both are set because
        // holders are recycled.
        if(getItemCount() == position + 1){
            recommendFollowerHolder.fullDivider.setVisibility(View.VISIBLE);
            recommendFollowerHolder.paddingleftDivider.setVisibility(View.GONE);
        } else {
            recommendFollowerHolder.fullDivider.setVisibility(View.GONE);
            recommendFollowerHolder.paddingleftDivider.setVisibility(View.VISIBLE);
        }

        if (position < unreadCount) {
            holder.itemView.setBackgroundResource(R.drawable.bg_follower_item);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_follower_item);
        }
    }

    /**
     * Only stores the count; nothing is redrawn until rows are bound again.
     */
    public void setUnreadCount(int count) {
        this.unreadCount = count;
    }
}
