/*
 * Lists earnings records in a pull-to-load list: each row inflates
 * layout_recy_earningsrecord_item, and EarningsHolder fills it from the record at that position.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Income;
import com.raldelor.jiuban.ui.holder.EarningsHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Collection;

/**
 *  收益 记录  适配
 */
public class EarningsRecordAdapter extends PullToLoadAdapter<Income.Earningsrecord> {

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recy_earningsrecord_item, parent, false);

        return new EarningsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Taken straight from datas, the same list that addItems extends.
        Income.Earningsrecord info = datas.get(position);
        ((EarningsHolder) holder).setData(info);
    }


    /**
     * Appends a page of records after the existing ones and redraws the whole list; nothing is
     * cleared here.
     */
    public void addItems(Collection<Income.Earningsrecord> items){
        datas.addAll(items);
        notifyDataSetChanged();
    }

}
