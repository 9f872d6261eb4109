/*
 * Lists GameGroupInfo.GroupEntity rows, optionally preceded by one banner row at position 0. When
 * the banner flag is on, getItemCount adds one slot and getItem shifts every later position back
 * by one into the list, so the banner never uses up a real entry. getItemViewType picks the banner
 * holder for that slot and the group holder for the rest. Both row types follow the rule that only
 * the last row gets the full divider.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.holder.GameGroupBannerHolder;
import com.raldelor.jiuban.ui.holder.GameGroupHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class GameGroupAdapter extends PullToLoadAdapter<GameGroupInfo.GroupEntity> {

    /**
     * setHasBanner does not notify, so the owner must refresh before the new row count and
     * position offset take effect.
     */
    private boolean hasBanner = false;

    private static final int BANNER_LINE = 1;
    private static final int GROUP_LINE = 2;

    @Override
    public int getItemViewType(int position) {
        return ((position == 0 && hasBobBanner()) ? BANNER_LINE : GROUP_LINE);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if(viewType == BANNER_LINE) {
            return GameGroupBannerHolder.build(parent);
        } else {
            return GameGroupHolder.build(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The banner row gets no data bound, only its divider state. With the banner on and an
        // empty list, position 0 is also the last row and so shows the full divider.
        if(getItemViewType(position) == GROUP_LINE) {
            GameGroupHolder groupHolder = (GameGroupHolder) holder;
            groupHolder.setData(getItem(position));

            if(getItemCount() == position + 1) {
                groupHolder.fullDivider.setVisibility(View.VISIBLE);
                groupHolder.paddingleftDivider.setVisibility(View.GONE);
            } else {
                groupHolder.fullDivider.setVisibility(View.GONE);
                groupHolder.paddingleftDivider.setVisibility(View.VISIBLE);
            }
        } else {
            GameGroupBannerHolder bannerHolder = (GameGroupBannerHolder) holder;
            if(getItemCount() == position + 1) {
                bannerHolder.fullDivider.setVisibility(View.VISIBLE);
                bannerHolder.paddingleftDivider.setVisibility(View.GONE);
            } else {
                bannerHolder.fullDivider.setVisibility(View.GONE);
                bannerHolder.paddingleftDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public GameGroupInfo.GroupEntity getItem(int position) {
        // Example with the banner on: position 0 returns a fresh empty entity, and position 3
        // reads datas.get(2).
        if(hasBobBanner()){
            return position == 0?(new GameGroupInfo.GroupEntity()):datas.get(position - 1);
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public int getItemCount() {
        return hasBobBanner()?(super.getItemCount() + 1) :super.getItemCount();
    }

    private boolean hasBobBanner() {
        return hasBanner;
    }

    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    /**
     * Keeps the caller's list object itself, so a later addItems appends into that same list.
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
