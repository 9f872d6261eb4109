/*
 * Lists Mp3Info tracks through PlayMusicHolder, and delItem lets callers drop a track.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.ui.holder.PlayMusicHolder;
import com.raldelor.jiuban.ui.room.music.Mp3Info;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class PlayMusicAdapter extends PullToLoadAdapter<Mp3Info> {
    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return PlayMusicHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayMusicHolder playMusicHolder = (PlayMusicHolder)holder;
        playMusicHolder.setData(getItem(position));
    }

    public void delItem(Mp3Info mp3Info) {
        // Removes the first entry that equals mp3Info. If none matches, the list is unchanged but
        // every row is still redrawn.
        datas.remove(mp3Info);
        notifyDataSetChanged();
    }


}
