/*
 * Binds PlaymateData.Plist rows into PlaymateHolder views. Each row's user, pm count and position
 * go to the holder, together with one header value shared by all rows.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.PlaymateData;
import com.raldelor.jiuban.ui.holder.PlaymateHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Collection;

public class PlaymateAdapter extends PullToLoadAdapter<PlaymateData.Plist>{
    /**
     * Set by addhead and passed to every row's setData; it stays 0 until addhead is called.
     */
    private int head_tital = 0;

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playmate_item, parent, false);
        return new PlaymateHolder(v,parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaymateData.Plist item = datas.get(position);
        PlaymateHolder itemHolder = (PlaymateHolder) holder;
        itemHolder.setData(item.getUser(),item.getPmcount(),position,head_tital);
    }

    public void addItems(Collection<PlaymateData.Plist> datas) {
        // The parameter shadows the field, so this.datas is needed to reach the adapter's own
        // list.
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    public void addhead( int head_tital) {
        // No refresh is requested here, so the new value only shows on rows bound afterwards.
        this.head_tital = head_tital;
    }

}
