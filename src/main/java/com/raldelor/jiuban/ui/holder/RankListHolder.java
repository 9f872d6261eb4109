/*
 * Renders one user entry in a ranking list and opens that user's profile on tap. build inflates
 * item_rank, and the constructor binds the views and listens for row clicks. setData stores the
 * user and fills the rank, score, name, signature, rank label and avatar, and onClick opens the
 * stored user's profile. A static timestamp shared by all instances throttles taps.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RankListHolder  extends PullToLoadViewHolder implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * This field is shared across every RankListHolder, so an accepted tap on one row blocks taps
     * on all rows of this class for 1000 ms.
     */
    private static long lastClickTime;

    ImageView img_avatar;
    TextView tv_position;
    ImageView img_position;
    TextView tv_user_name;
    TextView tv_description;
    TextView tv_count;
    TextView tvRankType;

    private UserInfo mUser;

    private static int[] iconArr = {
            R.drawable.ic_rank_gold,
            R.drawable.ic_rank_silver,
            R.drawable.ic_rank_copper
    };

    public static RankListHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_rank);
        return new RankListHolder(view);
    }

    public RankListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // 点击事件
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    /**
     * rankRank picks the label beside the score: 0 shows the charm label and any other value shows
     * the contribution label. Exceptions anywhere inside are printed and swallowed, and the later
     * views stay unchanged.
     */
    public void setData(RankList.UserRankEntity data, int rankRank) {
        try {
            mUser = data.getUser();
            // 排名
            if (data.getRank() < 100) {
                // Ranks under 100 get two digits, so 5 shows as "05", while rank 123 prints "123".
                tv_position.setText(String.format("%1$02d", data.getRank()));
            } else {
                tv_position.setText(String.format("%d", data.getRank()));
            }
            // 1到3名显示奖杯
            if (data.getRank() < 4) {
                img_position.setVisibility(View.VISIBLE);
                img_position.setImageResource(iconArr[data.getRank() - 1]);
                tv_position.setVisibility(View.GONE);
            } else {
                img_position.setVisibility(View.GONE);
                tv_position.setVisibility(View.VISIBLE);
            }

            if (data.getValue() > 10000) {
                // Above 10000 the score is shown in ten-thousands with one decimal, so 25600
                // becomes "2.6万".
                tv_count.setText(String.format("%1$.1f万", data.getValue() / 10000f));
            } else {
                tv_count.setText(String.format("%d", data.getValue()));
            }

            //昵称处理 vip或普通用户
            if (ToolUtil.isVIP(mUser.getVip())) {
                // VIP names are built from the vip_user_name string, styled according to the
                // user's VIP value, and given the fixed VIP color.
                String userNameTmp = ToolUtil.getString(R.string.vip_user_name, mUser.getNick());
                Spannable sbUserName = ToolUtil.parseVipChatMessage(tv_user_name, userNameTmp, mUser.getVip());
                tv_user_name.setText(sbUserName);
                tv_user_name.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
            } else {
                tv_user_name.setText(mUser.getNick());
                // With no stored nick color the default color is used. A non-empty value that
                // Color.parseColor rejects also falls back to the default, instead of failing the
                // whole row.
                if (TextUtils.isEmpty(mUser.getNickColor())) {
                    tv_user_name.setTextColor(ToolUtil.getColor(R.color.color_1d1d1d));
                } else {
                    try {
                        tv_user_name.setTextColor(Color.parseColor(mUser.getNickColor()));
                    } catch (IllegalArgumentException e) {
                        tv_user_name.setTextColor(ToolUtil.getColor(R.color.color_1d1d1d));
                        e.printStackTrace();
                    }
                }
            }
            tv_description.setText(mUser.getSignature());
            if (rankRank == 0) {
                tvRankType.setText(ToolUtil.getString(R.string.rank_charm_value));
            } else {
                tvRankType.setText(ToolUtil.getString(R.string.rank_contribute_value));
            }

            if (!TextUtils.equals((String) img_avatar.getTag(), mUser.getAvatar())) {
                // Avatar URLs containing that host are loaded unchanged, and any other URL gets
                // the size suffix, so "a/b" becomes "a/b_180x180.jpeg". The tag records the raw
                // URL, so a recycled row with the same avatar skips the reload.
                ImageCache.getInstance().displayImage(mUser.getAvatar() + ((mUser.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0) ? "" : "_180x180.jpeg"), img_avatar);
                img_avatar.setTag(mUser.getAvatar());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;
        // setData assigns mUser before anything else, so it is set even when a later step throws.
        // Before any setData call it is null, and taps do nothing.
        if (mUser != null) {
            UIHelper.startProfileActivity(view.getContext(), mUser.getUserID());
        }
    }
}
