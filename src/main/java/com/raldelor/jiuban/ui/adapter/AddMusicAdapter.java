/*
 * Lists local music entries, each carrying a selected flag, in a pull-to-load list; AddMusicHolder
 * builds each row and fills it from the entry at that position.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.raldelor.jiuban.ui.holder.AddMusicHolder;
import com.raldelor.jiuban.ui.room.music.Mp3Info;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

/**
 * Description : 载入本地音乐 adapter
 */

public class AddMusicAdapter extends PullToLoadAdapter<Mp3Info.Mp3SelInfo> {
    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return AddMusicHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddMusicHolder) holder).setData(getItem(position));
    }
    /**
     * Matches by file path and updates every matching entry, not only the first, and does not
     * notify the view; TextUtils.equals also counts two null paths as equal.
     */
    public void setItemCheckable(Mp3Info.Mp3SelInfo sel, boolean isSelected){
        for(Mp3Info.Mp3SelInfo mp3: datas){
            if(TextUtils.equals(mp3.getInfo().getPath(), sel.getInfo().getPath())){
                mp3.setIsSel(isSelected);
            }
        }
    }
}
