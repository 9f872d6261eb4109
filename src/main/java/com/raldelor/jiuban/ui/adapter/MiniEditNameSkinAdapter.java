/*
 * Shows BobToolInfo.Skin options through MiniEditNameSkinHolder. updateItem redraws the rows whose
 * entry equals a given skin, and setItems adopts a new list wholesale.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.ui.holder.MiniEditNameSkinHolder;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolInfo;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class MiniEditNameSkinAdapter extends PullToLoadAdapter<BobToolInfo.Skin> {
    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return MiniEditNameSkinHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MiniEditNameSkinHolder nameSkinHolder = (MiniEditNameSkinHolder) holder;

        nameSkinHolder.setData(getItem(position));
    }

    /**
     * Skips null. Every entry equal to the argument under Skin's equals is redrawn, and the scan
     * does not stop at the first match.
     */
    public void updateItem(BobToolInfo.Skin nameSkin){
        if(nameSkin == null) return;
        for(int i = 0; i < datas.size(); i++){
            if(datas.get(i).equals(nameSkin)){
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Keeps the passed list object itself, so a later addItems appends into the caller's list as
     * well.
     */
    @Override
    public void setItems(List<BobToolInfo.Skin> list) {
        datas = list;
        notifyDataSetChanged();
    }

    public void addItems(List<BobToolInfo.Skin> list){
        datas.addAll(list);
        notifyDataSetChanged();
    }

}
