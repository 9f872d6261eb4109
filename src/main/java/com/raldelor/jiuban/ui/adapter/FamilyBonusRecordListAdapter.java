/*
 * Lists family bonus records, one FamilyBonusRecordLineHolder row per record; setItems replaces
 * the list and addItems appends a page, and both end with one full redraw.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.holder.FamilyBonusRecordLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

/**
 * Description : 红包记录列表 adapter
 */

public class FamilyBonusRecordListAdapter extends PullToLoadAdapter<Family.BonusRecordEntity> {
    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return FamilyBonusRecordLineHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Family.BonusRecordEntity info = getItem(position);
        ((FamilyBonusRecordLineHolder) holder).setData(info);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clearing before addItems means the old rows and the new ones are never shown together; the
     * redraw happens once, inside addItems.
     */
    @Override
    public void setItems(List<Family.BonusRecordEntity> items) {
        datas.clear();
        addItems(items);
    }

    public void addItems(List<Family.BonusRecordEntity> items) {
        datas.addAll(items);
        notifyDataSetChanged();
    }

}
