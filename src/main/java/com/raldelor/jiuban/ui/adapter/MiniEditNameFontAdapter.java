/*
 * Shows BobToolInfo.NameFont options through MiniEditNameFontHolder. updateItem redraws the rows
 * whose entry equals a given font, and setItems adopts a new list wholesale.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.ui.holder.MiniEditNameFontHolder;
import com.raldelor.jiuban.ui.miniRoom.bob.tool.logic.BobToolInfo;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class MiniEditNameFontAdapter extends PullToLoadAdapter<BobToolInfo.NameFont> {

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return MiniEditNameFontHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MiniEditNameFontHolder nameFontHolder = (MiniEditNameFontHolder) holder;

        nameFontHolder.setData(getItem(position));
    }

    /**
     * A null argument returns at once. Otherwise the whole list is scanned and each entry equal to
     * the argument under NameFont's equals gets its own notifyItemChanged.
     */
    public void updateItem(BobToolInfo.NameFont nameFont){
        if(nameFont == null) return;
        for(int i = 0; i < datas.size(); i++){
            if(datas.get(i).equals(nameFont)){
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Adopts the caller's list by reference, so a later addItems grows that same list object.
     */
    @Override
    public void setItems(List<BobToolInfo.NameFont> list) {
        datas = list;
        notifyDataSetChanged();
    }

    public void addItems(List<BobToolInfo.NameFont> list){
        datas.addAll(list);
        notifyDataSetChanged();
    }

}
