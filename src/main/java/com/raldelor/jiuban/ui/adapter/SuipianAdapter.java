/*
 * Shows a flat list of SuipianInfo.SuipianStoreInfo entries, one SuipianHolder per entry. setItems
 * copies the given entries into the adapter's own list in place of the old ones, while addItems
 * appends to it. Both then redraw the whole list with notifyDataSetChanged.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.SuipianInfo;
import com.raldelor.jiuban.ui.holder.SuipianHolder;

import java.util.ArrayList;
import java.util.List;

public class SuipianAdapter extends RecyclerView.Adapter<SuipianHolder> {

    private List<SuipianInfo.SuipianStoreInfo> dataList = new ArrayList<>();

    @Override
    public SuipianHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SuipianHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(SuipianHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setItems(List<SuipianInfo.SuipianStoreInfo> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<SuipianInfo.SuipianStoreInfo> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

}
