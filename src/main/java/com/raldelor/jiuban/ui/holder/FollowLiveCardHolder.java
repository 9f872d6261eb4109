/*
 * Displays one followed live entry as an avatar and nickname, and reports taps on the whole row.
 * build inflates the layout and calls the private constructor, which binds the views and registers
 * the holder as its own click listener. setData keeps the current FollowLive so that onClick can
 * pass it, with the tapped view, to the FollowLiveCardItem observer taken from NotificationCenter.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.FollowLive;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.FollowLiveCardCallback;
import com.raldelor.jiuban.widget.RoundedImageView;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class FollowLiveCardHolder extends PullToLoadViewHolder implements View.OnClickListener {

    RoundedImageView ivAvatarImg;
    TextView tvNickName;

    private FollowLive fLive;

    private FollowLiveCardHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public static FollowLiveCardHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_follow_live_card);
        return new FollowLiveCardHolder(view);
    }

    public void setData(FollowLive follow) {
        fLive = follow;
        // Loaded off the main thread, through the shared image cache.
        ImageCache.getInstance().displayImage(follow.getAvatar(), ivAvatarImg);
        tvNickName.setText(follow.getNick());
    }


    @Override
    public void onClick(View v) {
        // Before the first setData, fLive is null, and null is what the observer receives.
        NotificationCenter.INSTANCE.getObserver(FollowLiveCardCallback.FollowLiveCardItem.class)
                .onFollowLiveCardClick(fLive,v);
    }
}
