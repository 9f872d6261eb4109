/*
 * Binds one score-rank entry to a list row. The rank shows as a number or a medal image, and the
 * score is shortened above ten thousand. The nickname may get VIP styling, and the row also shows
 * a rank-type label and the avatar. setData wraps all binding in one try block, so an exception
 * stops binding at that step and the rest of the row keeps its earlier content. Row clicks only
 * update a click timestamp shared by every instance.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.callback.ScoreRankCallback;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class ScoreUserHolder extends PullToLoadViewHolder implements View.OnClickListener, ScoreRankCallback.ScoreUserRankInfo {

    ImageView img_avatar;
    TextView tv_position;
    ImageView img_position;
    TextView tv_user_name;
    TextView tv_description;
    TextView tv_count;
    TextView tvRankType;

    /**
     * Indexed by rank minus one, so ranks 1 to 3 use entries 0 to 2.
     */
    private static int[] iconArr = new int[]{R.drawable.ic_rank_gold, R.drawable.ic_rank_silver, R.drawable.ic_rank_copper};

    private UserInfo mUser = new UserInfo();
    private boolean is_jump;

    public ScoreUserHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void setData(ScoreDateMessage.ScoreResult result, boolean is_jump_) {
        try {
            mUser.setUserID(result.getUserid());
            //位置
            if (result.getRank() < 100) {
                // Ranks below 100 are padded to two digits, e.g. 7 becomes "07", while 150 prints
                // as "150".
                tv_position.setText(String.format("%1$02d", result.getRank()));
            } else {
                tv_position.setText(String.format("%d", result.getRank()));
            }
            // Ranks below 4 show the image and hide the number, e.g. rank 2 sets iconArr[1].
            if (result.getRank() < 4) {
                if (result.getRank() > 0) {
                    img_position.setImageResource(iconArr[result.getRank() - 1]);
                }
                img_position.setVisibility(View.VISIBLE);
                tv_position.setVisibility(View.GONE);
            } else {
                img_position.setVisibility(View.GONE);
                tv_position.setVisibility(View.VISIBLE);
            }
            //数值
            if (result.getValue() > 10000) {
                // Values strictly above 10000 are divided as floats and shown with one decimal and
                // the 万 suffix. For example, 25000 gives 2.5万, while exactly 10000 prints as
                // 10000.
                tv_count.setText(String.format("%1$.1f万", result.getValue() / 10000f));
            } else {
                tv_count.setText(String.format("%d", result.getValue()));
            }
            //昵称
            Log.e("setData:-------- ", "" + result.getNick());
            // VIP nicknames are built from a format resource, turned into a spannable for
            // tv_user_name, and given the VIP text colour.
            if (ToolUtil.isVIP(result.getVip())) {
                String nick = ToolUtil.getString(R.string.vip_user_name, result.getNick());
                Spannable spannable = ToolUtil.parseVipChatMessage(tv_user_name, nick, result.getVip());
                tv_user_name.setText(spannable);
                tv_user_name.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
            } else {
                tv_user_name.setText(result.getNick());
            }
            tv_description.setVisibility(View.GONE);

            // is_jump_ picks the right-hand label: true shows the charm-value string, false the
            // contribution-value string.
            is_jump = is_jump_;
            if (is_jump) {
                tvRankType.setText(ToolUtil.getString(R.string.rank_charm_value));
            } else {
                tvRankType.setText(ToolUtil.getString(R.string.rank_contribute_value));
            }

            //头像
            if (!TextUtils.equals((String) img_avatar.getTag(), result.getAvatar())) {
                // Same tag check as the member row: the raw URL is kept in the tag so an unchanged
                // avatar is not loaded again. A size suffix is added except for URLs from one
                // host.
                String avatarUrl = "";
                if (result.getAvatar().indexOf("thirdwx.qlogo.cn") < 0) {
                    avatarUrl = "_180x180.jpeg";
                }
                avatarUrl = result.getAvatar() + avatarUrl;
                ImageCache.getInstance().displayImage(avatarUrl, img_avatar);
                img_avatar.setTag(result.getAvatar());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the 1000 ms window is shared by every row and holder.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click is accepted only when at least MIN_CLICK_DELAY_TIME ms have passed. For example,
        // clicks at 0 and 600 ms leave the stamp at 0, and a click at 1000 ms moves it.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
        }
    }

    @Override
    public void onScoreUserRankList(ScoreDateMessage result) {

    }

    @Override
    public void onScoreUserRankListFail() {

    }
}
