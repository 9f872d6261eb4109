/*
 * Binds one ranking entry into a list row: a position badge or number, nickname, signature,
 * avatar, and a value labelled as contribution or charm. build inflates item_rank, and the
 * constructor binds the views and makes the row its own click listener. setData resets the
 * container background and divider, stores the entry's user, and fills the views inside one try
 * block. onClick sends that stored user to the RoomMemberCallback.RoomRankItemClick observer, and
 * does nothing while it is null.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.room.logic.RoomMemberCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RoomRankItemHolder extends PullToLoadViewHolder implements View.OnClickListener {

    LinearLayout llContainer;

    ImageView img_avatar;

    TextView tv_position;

    ImageView img_position;

    TextView tv_user_name;

    TextView tv_description;

    TextView tv_count;

    TextView tvRankType;

    View itemLine;

    /**
     * User of the latest entry. It is set before any view is touched, so it is kept even if a
     * later step in setData throws.
     */
    private UserInfo mUser;

    /**
     * Badges for ranks 1, 2 and 3, indexed by rank - 1.
     */
    private static int[] iconArr = new int[]{
            R.drawable.ic_rank_gold,
            R.drawable.ic_rank_silver,
            R.drawable.ic_rank_copper,
    };

    public RoomRankItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        view.setClickable(true);
        view.setOnClickListener(this);
    }

    public static RoomRankItemHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_rank);
        return new RoomRankItemHolder(view);
    }

    public void setData(final RankList.UserRankEntity user, boolean isContribute) {
        // On every bind, the container is reset to transparent and the divider is hidden.
        llContainer.setBackgroundResource(R.color.transparent);
        itemLine.setVisibility(View.GONE);

        // Any exception here is printed, and the remaining steps are skipped; views after the
        // failing step keep what they showed before.
        try {

            mUser = user.getUser();

            tv_position.setTextColor(ToolUtil.getColor(R.color.room_item_rank_pos));
            // Ranks under 100 are padded to two digits (7 shows as "07"); 100 and above print as
            // they are (123 shows as "123").
            if (user.getRank() < 100) {
                tv_position.setText(String.format("%1$02d", user.getRank()));
            } else {
                tv_position.setText(String.format("%d", user.getRank()));
            }

            // Ranks 1 to 3 show a badge from iconArr and hide the number; for example, rank 2 maps
            // to iconArr[1], the silver drawable.
            if (user.getRank() < 4) {
                img_position.setVisibility(View.VISIBLE);
                img_position.setImageResource(iconArr[user.getRank() - 1]);
                tv_position.setVisibility(View.GONE);
            } else {
                img_position.setVisibility(View.GONE);
                tv_position.setVisibility(View.VISIBLE);
            }

            // Values above 10000 are shown in units of ten thousand with one decimal: 25000 /
            // 10000.0f = 2.5, which prints "2.5万". Exactly 10000 still prints "10000".
            if (user.getValue() > 10000) {
                tv_count.setText(String.format("%1$.1f万", user.getValue() / 10000.0f));
            } else {
                tv_count.setText(String.format("%d", user.getValue()));
            }


            // The row stripe follows the rank, not the adapter position: odd ranks get
            // room_item_rank_back, and it is set on itemView rather than llContainer.
            if (user.getRank() % 2 == 1) {
                itemView.setBackgroundResource(R.color.room_item_rank_back);
            } else {
                itemView.setBackgroundResource(R.color.transparent);
            }

            // VIP names use the spanned VIP format and vip_user_name_color. Others use nickColor,
            // falling back to White when it is empty or Color.parseColor rejects it.
            if (ToolUtil.isVIP(mUser.getVip())) {
                String nickPre = ToolUtil.getString(R.string.vip_user_name, mUser.getNick());
                Spannable ss = ToolUtil.parseVipChatMessage(tv_user_name, nickPre, mUser.getVip());
                tv_user_name.setText(ss);
                tv_user_name.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
            } else {
                tv_user_name.setText(mUser.getNick());
                if (TextUtils.isEmpty(mUser.getNickColor())) {
                    tv_user_name.setTextColor(ToolUtil.getColor(R.color.White));
                } else {
                    try {
                        tv_user_name.setTextColor(Color.parseColor(mUser.getNickColor()));
                    } catch (IllegalArgumentException e) {
                        tv_user_name.setTextColor(ToolUtil.getColor(R.color.White));
                        e.printStackTrace();
                    }
                }
            }

            tv_description.setText(mUser.getSignature());
            tv_description.setTextColor(ToolUtil.getColor(R.color.white_50));

            // isContribute only picks the label; tv_count shows the same value either way.
            if (isContribute) {
                tvRankType.setText(ToolUtil.getString(R.string.rank_contribute_value));
            } else {
                tvRankType.setText(ToolUtil.getString(R.string.rank_charm_value));
            }

            tvRankType.setTextColor(ToolUtil.getColor(R.color.room_item_rank_value));
            tv_count.setTextColor(ToolUtil.getColor(R.color.room_item_rank_value));

            // The tag holds the raw avatar URL, so the image reloads only when the user changes.
            // "_180x180.jpeg" is appended unless the URL contains a fixed host marker.
            Object tag = img_avatar.getTag();
            if (!TextUtils.equals((String) tag, mUser.getAvatar())) {
                ImageCache.getInstance()
                        .displayImage(mUser.getAvatar() + (mUser.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"), img_avatar);
                img_avatar.setTag(mUser.getAvatar());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (mUser != null) {
            NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.RoomRankItemClick.class)
                    .onRoomRankItemClick(v, mUser);
        }
    }
}
