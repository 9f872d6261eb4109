/*
 * Shows one followed group in a pull-to-load list and forwards taps on the row. build inflates the
 * row layout, and the constructor binds its views and makes the whole row the click target.
 * setData fills the icon, nickname and online count from a GroupEntity and keeps that entity.
 * onClick then hands the entity and the tapped view to the FollowList observer from
 * NotificationCenter. If a tap arrives before setData has run, the observer receives null.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.miniRoom.common.room.logic.MiniRoomCallback;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class MiniFollowHolder extends PullToLoadViewHolder implements View.OnClickListener {

    public View fullDivider;
    public View paddingleftDivider;
    CircleImageView ivLogo;
    TextView tvOnlineNum;
    RelativeLayout rlOnline;
    TextView tvNickname;
    TextView tvRoomTitle;
    private GameGroupInfo.GroupEntity mInfo;

    public MiniFollowHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public static MiniFollowHolder build(ViewGroup parent) {
        View view = PullToLoadViewHolder.inflate(parent, R.layout.item_mini_follow_user);
        return new MiniFollowHolder(view);
    }

    public void setData(GameGroupInfo.GroupEntity info) {
        mInfo = info;
        // The icon URL is kept in the image view's tag, so a recycled row that already shows this
        // icon skips the reload. A changed icon, or a row with no tag yet, triggers a load.
        if (!TextUtils.equals((String) ivLogo.getTag(), info.getIcon())) {
            // URLs containing thirdwx.qlogo.cn are loaded as they are; any other icon gets the
            // size suffix, so "icon" becomes "icon_180x180.jpeg".
            ImageCache.getInstance().displayImage(info.getIcon() + (info.getIcon().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"), ivLogo);
            ivLogo.setTag(info.getIcon());
        }
        tvNickname.setText(info.getTitle());
        tvOnlineNum.setText(String.valueOf(info.getOnlineCount()));
    }

    @Override
    public void onClick(View view) {
        NotificationCenter.INSTANCE.getObserver(MiniRoomCallback.FollowList.class).onFollowItemClick(view, mInfo);
    }
}
