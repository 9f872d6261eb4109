/*
 * Shows one song row in a selectable music list and reports taps to the observer registered for
 * PlayCallback.AddMusicItemClick in NotificationCenter. setData must run before the first tap. It
 * stores the Mp3SelInfo that onClick passes on, fills the two text lines and sets the check box
 * from the item's selection flag.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.room.music.Mp3Info;
import com.raldelor.jiuban.ui.room.music.PlayCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class AddMusicHolder extends PullToLoadViewHolder implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.cb_select)
    CheckBox cbSelect;
    @BindView(R.id.iv_operate_btn)
    ImageView ivOperateBtn;

    /**
     * Null until setData runs, so a tap before binding sends null to the observer.
     */
    Mp3Info.Mp3SelInfo mp3SelInfo = null;

    public AddMusicHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The operate button is hidden for every row built by this holder.
        ivOperateBtn.setVisibility(View.GONE);
        itemView.setClickable(true);
        itemView.setOnClickListener(this);

    }

    public static AddMusicHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_music);
        return new AddMusicHolder(view);
    }

    public void setData(Mp3Info.Mp3SelInfo mp3SelInfo) {
        this.mp3SelInfo = mp3SelInfo;
        tvTitle.setText(mp3SelInfo.getInfo().getTitle());
        // An album named "download" is shown as the localized unknown-album text, so artist "A"
        // gives "A | <unknown album text>". Any other album shows as "artist | album".
        if (TextUtils.equals(mp3SelInfo.getInfo().getAlbum(), "download")) {
            tvSubTitle.setText(String.format("%s | %s", mp3SelInfo.getInfo().getArtist(), tvTitle.getResources().getString(R.string.unknown_ablum)));
        } else {
            tvSubTitle.setText(String.format("%s | %s", mp3SelInfo.getInfo().getArtist(), mp3SelInfo.getInfo().getAlbum()));
        }
        // Each rebind takes the box state from isSel, not from earlier taps on this row.
        cbSelect.setChecked(mp3SelInfo.isSel());
    }

    @Override
    public void onClick(View v) {
        // The box is flipped before notifying, so the observer receives the new state: an
        // unchecked box reports true.
        cbSelect.setChecked(!cbSelect.isChecked());
        NotificationCenter.INSTANCE.getObserver(PlayCallback.AddMusicItemClick.class).onItemClick(cbSelect.isChecked(), mp3SelInfo);
    }
}
