/*
 * Shows MaintainPlaymateData.Plist entries as rows inflated from layout_playmate_item, and each
 * holder also receives the parent view group. Binding unpacks an entry into its user and day
 * values before handing them to the holder.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.MaintainPlaymateData;
import com.raldelor.jiuban.ui.holder.MaintainPlaymateHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Collection;

public class MaintainPlaymateAdapter extends PullToLoadAdapter<MaintainPlaymateData.Plist> {
    public MaintainPlaymateAdapter() {}

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent,
                                                        int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_playmate_item, parent, false);
        return new MaintainPlaymateHolder(itemView, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the backing list directly instead of through getItem, so the position must be a
        // valid list index.
        MaintainPlaymateData.Plist plist = this.datas.get(position);
        MaintainPlaymateHolder plistHolder = (MaintainPlaymateHolder) holder;
        plistHolder.setData(plist.getUser(), plist.getDay());
    }

    /**
     * Appends in place and redraws all rows. The collection must be non-null.
     */
    public void addItems(Collection<MaintainPlaymateData.Plist> list) {
        this.datas.addAll(list);
        notifyDataSetChanged();
    }
}
