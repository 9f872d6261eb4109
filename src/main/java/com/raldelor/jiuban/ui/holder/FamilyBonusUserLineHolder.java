/*
 * Shows one member row in a family bonus list: avatar, nickname, gain message, leave text and a
 * role badge. setData looks the member up by user ID in the optional manager list and picks the
 * badge in a fixed order: owner, vice owner, family title, then none. The owner and vice-owner
 * checks pass if either the manager record or the entry's own user has the matching family level.
 * So a null or non-matching manager list still shows those badges from the entry.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class FamilyBonusUserLineHolder extends PullToLoadViewHolder {

    @BindView(R.id.iv_icon)
    CircleImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_gain)
    TextView tvGain;
    @BindView(R.id.tv_family)
    TextView tvFamily;

    public FamilyBonusUserLineHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setClickable(true);
    }

    public static FamilyBonusUserLineHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_family_bonus_user);
        return new FamilyBonusUserLineHolder(view);
    }

    /**
     * Scans the manager list in order and returns the first user with this ID, or null for a null
     * result or no match. For example, with IDs 5 and 7 and userID 7, it returns the second entry.
     */
    public UserInfo findManager(Family.ManagerResult result, int userID) {
        if (result == null) {
            return null;
        }

        for (UserInfo userInfo : result.getUserlist()) {
            if (userInfo.getUserID() == userID) {
                return userInfo;
            }
        }

        return null;
    }

    public void setData(Family.BonusUserEntity entity, Family.ManagerResult result) {
        // Expects entity.getUser() to be non-null, since avatar, nickname and ID are read from it
        // directly.
        ImageCache.getInstance().displayImage(entity.getUser().getAvatar(), ivIcon, R.drawable.default_face);
        tvTitle.setText(entity.getUser().getNick());
        tvGain.setText(entity.getMsg());
        tvSubTitle.setText(entity.getLeave());
        UserInfo info = findManager(result, entity.getUser().getUserID());
        // Every branch sets the badge's visibility explicitly, so a recycled row never keeps the
        // previous member's badge.
        if (isOw(info, entity.getUser())) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setBackgroundResource(R.drawable.family_ow_bg);
            tvFamily.setText(ToolUtil.getString(R.string.family_ow));
            tvFamily.setTextColor(ToolUtil.getColor(R.color.family_icon_name_ow));
        } else if (isVp(info, entity.getUser())) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setBackgroundResource(R.drawable.family_vp_bg);
            tvFamily.setText(ToolUtil.getString(R.string.family_vp));
            tvFamily.setTextColor(ToolUtil.getColor(R.color.family_icon_name_vp));
        }else if (entity.getUser() != null && entity.getUser().getTitleid() != 0) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setText(entity.getUser().getFamilytitle());
            if (entity.getUser().getTitletype() == FamilyEnum.FamilyUserTitleType.DEFAULT.value()) {
                tvFamily.setBackgroundResource(R.drawable.bg_chatting_detail_item_title);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            } else {
                tvFamily.setBackgroundResource(R.drawable.bg_chatting_detail_item_title_cus);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            }
        } else {
            tvFamily.setVisibility(View.GONE);
        }
    }

    // family level 1 marks the owner
    private boolean isOw(UserInfo info, Family.UserEntity userEntity) {
        // Calls info.getFamily() without a null check, so a manager found by findManager must
        // carry family data. For example, with info null and an entry level of 1, the result is
        // true from the entry alone.
        return (info != null && (info.getFamily().getFamilylevel() == 1)) ||
                (userEntity != null && (userEntity.getFamilylevel() == 1));
    }

    // family level 2 marks the vice owner
    private boolean isVp(UserInfo info, Family.UserEntity userEntity) {
        return (info != null && (info.getFamily().getFamilylevel() == 2)) ||
                (userEntity != null && (userEntity.getFamilylevel() == 2));
    }
}
