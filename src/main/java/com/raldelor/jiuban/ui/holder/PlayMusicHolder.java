/*
 * Shows one music track row and forwards taps on it. build inflates item_music. The constructor
 * binds the views, shows the operate button, hides the checkbox, and installs two listeners. A row
 * tap sends the current mp3Info to onItemClick and a button tap sends it to onDelBtnClick, both on
 * the PlayMusicItemClick observer in NotificationCenter. setData stores the track and fills the
 * title and an "artist | album" subtitle.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.room.music.Mp3Info;
import com.raldelor.jiuban.ui.room.music.PlayCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class PlayMusicHolder extends PullToLoadViewHolder {

    TextView tvTitle;
    TextView tvSubTitle;
    CheckBox cbSelect;
    ImageView ivOperateBtn;

    /**
     * The track bound by the last setData. Both listeners read it at tap time, so it stays null
     * until setData runs.
     */
    Mp3Info mp3Info = null;

    public PlayMusicHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        ivOperateBtn.setVisibility(View.VISIBLE);
        cbSelect.setVisibility(View.GONE);

        itemView.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                NotificationCenter.INSTANCE.getObserver(PlayCallback.PlayMusicItemClick.class).onItemClick(mp3Info);
            }
        });

        ivOperateBtn.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View view) {
                NotificationCenter.INSTANCE.getObserver(PlayCallback.PlayMusicItemClick.class).onDelBtnClick(mp3Info);
            }
        });
    }

    public static PlayMusicHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_music);
        return new PlayMusicHolder(view);
    }

    public void setData(Mp3Info mp3Info) {
        this.mp3Info = mp3Info;

        tvTitle.setText(mp3Info.getTitle());
        // The album "download" is shown as the unknown_ablum string instead, e.g. "A | " followed
        // by that text. Any other album is shown as-is, e.g. "A | B".
        if( TextUtils.equals(mp3Info.getAlbum(), "download")){
            tvSubTitle.setText(String.format("%s | %s", mp3Info.getArtist(), tvTitle.getResources().getString(R.string.unknown_ablum)));
        }
        else{
            tvSubTitle.setText(String.format("%s | %s", mp3Info.getArtist(), mp3Info.getAlbum()));
        }

    }
}
