/*
 * Lists Income.IncomeRecord entries from the datas list inherited from PullToLoadAdapter, with one
 * WithdrawRecordHolder per row.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Income;
import com.raldelor.jiuban.ui.holder.WithdrawRecordHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Collection;

/** 提现记录*/
public class WithdrawRecordAdapter extends PullToLoadAdapter<Income.IncomeRecord> {
    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the item_charge_record layout; inflating with attachToRoot false leaves
        // adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_record, parent, false);
        return new WithdrawRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Income.IncomeRecord item = datas.get(position);
        WithdrawRecordHolder itemHolder = (WithdrawRecordHolder) holder;
        itemHolder.setData(item);
    }
    /**
     * Appends a page of records to the rows already held and redraws the whole list.
     */
    public void addItems(Collection<Income.IncomeRecord> items){
        datas.addAll(items);
        notifyDataSetChanged();
    }


}
