/*
 * Lists charge records in a pull-to-load list: each row inflates item_charge_record, and
 * ChargeRecordHolder fills it from the record at that position, while addItems appends later
 * pages.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.ChargeRecord;
import com.raldelor.jiuban.ui.holder.ChargeRecordHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Collection;

/**
 * Description : 充值记录列表 adapter
 */

public class ChargeRecordAdapter extends PullToLoadAdapter<ChargeRecord> {

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_charge_record, parent, false);

        return new ChargeRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChargeRecord record = datas.get(position);
        ((ChargeRecordHolder) holder).setData(record);
    }

    /**
     * Appends to the end rather than replacing, so repeated calls grow the list page by page, and
     * then redraws every row at once.
     */
    public void addItems(Collection<ChargeRecord> items){
        datas.addAll(items);
        notifyDataSetChanged();
    }
}
