/*
 * Renders one user as a list row in one of two modes that share setBaseData. That method sets the
 * nickname, its styling, gender and age, avatar, level, family badge and new-user mark.
 * setData(UserInfo) is the relation mode: it hides the rank block and shows a room icon when the
 * user is in a room. setData(UserRankEntity, int) is the ranking mode: it shows a medal or a
 * padded position number, a scaled rank value and a title chosen by rank type, and it hides the
 * room icon. Both modes set the visibility of both blocks, so a row recycled between modes keeps
 * no stale state.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import pl.droidsonroids.gif.GifTextView;

public class FamilyRelationLineHolder extends PullToLoadViewHolder{

    TextView tvPosition;
    ImageView ivPosition;
    FrameLayout flPosition;
    CircleImageView ivAvatar;
    TextView tvNickname;
    ImageView ivNewUser;
    LinearLayout llNickname;
    TextView tvGenderAge;
    GifTextView tvLevel;
    TextView tvFamily;
    LinearLayout llGender;
    TextView tvSignature;
    LinearLayout llRelation;
    TextView tvRankTitle;
    TextView tvRankValue;
    LinearLayout llRank;
    public
    View fullDivider;
    public View paddingleftDivider;
    ImageView ivRoomIcon;
    /**
     * Indexed by rank minus one: rank 1 gold, 2 silver, 3 copper.
     */
    private static int[] iconArr = new int[]{R.drawable.ic_rank_gold,R.drawable.ic_rank_silver,R.drawable.ic_rank_copper};

    public FamilyRelationLineHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        view.setClickable(true);
    }
    
    public static FamilyRelationLineHolder build(ViewGroup parent){
        View view = inflate(parent, R.layout.item_family_relation);
        return new FamilyRelationLineHolder(view);
    }

    private void setBaseData(UserInfo data){

        // VIP names get the formatted, spanned text and a fixed colour. Other names use the server
        // colour string if it parses, otherwise the default title colour.
        if (ToolUtil.isVIP(data.getVip())){
            String newContent = ToolUtil.getString(R.string.vip_user_name, data.getNick());
            Spannable spChatMessage = ToolUtil.parseVipChatMessage(tvNickname, newContent, data.getVip());
            tvNickname.setText(spChatMessage);
            tvNickname.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
        }else {
            tvNickname.setText(data.getNick());
            if (!TextUtils.isEmpty(data.getNickColor())){
                try {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read,
                    // e.g. "#12", and that case falls back to the default colour.
                    tvNickname.setTextColor(Color.parseColor(data.getNickColor()));
                } catch (IllegalArgumentException e) {
                    tvNickname.setTextColor(ToolUtil.getColor(R.color.item_title));
                    e.printStackTrace();
                }
            }else {
                tvNickname.setTextColor(ToolUtil.getColor(R.color.item_title));
            }
        }
        tvSignature.setText(data.getSignature());

        tvGenderAge.setText(String.valueOf(data.getAge()));
        // Gender 0 gets the male style; any other value gets the female style.
        if (data.getGender() == 0) {
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }
        // Same raw-URL tag check and size suffix as the other holders, to skip reloading an
        // unchanged avatar.
        String iconUrl = (String) ivAvatar.getTag();
        if (!TextUtils.equals(iconUrl, data.getAvatar())) {
            ImageCache.getInstance().displayImage(data.getAvatar() + (data.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"),
                    ivAvatar);
            ivAvatar.setTag(data.getAvatar());
        }

        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern, data.getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(data.getLevel()));
        // The badge is chosen in order: family level 1, then level 2, then any non-zero title id
        // showing the custom title text. Without a family, or with none of these, it is hidden.
        if (data.getFamily() != null && data.getFamily().getFamilylevel() == 1) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setBackgroundResource(R.drawable.family_ow_bg);
            tvFamily.setText(ToolUtil.getString(R.string.family_ow));
            tvFamily.setTextColor(ToolUtil.getColor(R.color.family_icon_name_ow));
        } else if (data.getFamily() != null && data.getFamily().getFamilylevel() == 2) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setBackgroundResource(R.drawable.family_vp_bg);
            tvFamily.setText(ToolUtil.getString(R.string.family_vp));
            tvFamily.setTextColor(ToolUtil.getColor(R.color.family_icon_name_vp));
        } else if (data.getFamily() != null && data.getFamily().getTitleid() != 0) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setText(data.getFamily().getFamilytitle());
            // Both title types use the same text colour; only the background differs.
            if (data.getFamily().getTitletype() == FamilyEnum.FamilyUserTitleType.DEFAULT.value()) {
                tvFamily.setBackgroundResource(R.drawable.bg_chatting_detail_item_title);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            } else {
                tvFamily.setBackgroundResource(R.drawable.bg_chatting_detail_item_title_cus);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            }

        } else {
            tvFamily.setVisibility(View.GONE);
        }
        // Only isnew == 1 shows the mark; anything else hides it.
        if (data.getIsnew() == 1) {
            ivNewUser.setVisibility(View.VISIBLE);
        } else {
            ivNewUser.setVisibility(View.GONE);
        }
    }

    public void setData(UserInfo data){

        setBaseData(data);
        // 不显示排行
        llRank.setVisibility(View.GONE);
        // 显示房间图标
        if (data.getRoomid() > 0){
            ivRoomIcon.setVisibility(View.VISIBLE);
        }else {
            ivRoomIcon.setVisibility(View.GONE);
        }

    }

    public void setData(RankList.UserRankEntity entity, int rankType){

        // A null entity or user returns before any view is touched, so the row keeps whatever the
        // previous bind showed.
        if (entity == null || entity.getUser() == null){
            return;
        }
        UserInfo userInfo = entity.getUser();
        setBaseData(userInfo);
        // 排行信息显示
        if (entity.getRank() < 100) {
            // Ranks below 100 are zero-padded to two digits: 7 gives "07", 42 stays "42", 123
            // gives "123".
            tvPosition.setText(String.format("%1$02d", entity.getRank()));
        } else {
            tvPosition.setText(String.format("%d", entity.getRank()));
        }
        // Ranks 1 to 3 swap the number for the medal image; the two views are toggled together so
        // only one shows.
        if (entity.getRank() < 4) {
            // 使用排名图标rank:1-3 金银铜
            ivPosition.setVisibility(View.VISIBLE);
            ivPosition.setImageResource(iconArr[entity.getRank()-1]);
            tvPosition.setVisibility(View.GONE);
        }else {
            ivPosition.setVisibility(View.GONE);
            tvPosition.setVisibility(View.VISIBLE);
        }

        // Values above 10000 are shown in units of ten thousand with one decimal: 123456 gives
        // "12.3万". Exactly 10000 stays "10000".
        if (entity.getValue() > 10000) {
            tvRankValue.setText(String.format("%1$.1f万", (float)entity.getValue()/10000f));
        } else {
            tvRankValue.setText(String.format("%d", entity.getValue()));
        }
        // Any rank type that maps to neither CHARM nor CONTRIBUTE falls through to the
        // active-value title.
        FamilyEnum.UserRankTypeEnum rankTypeEnum = FamilyEnum.UserRankTypeEnum.valueOf(rankType);
        if (rankTypeEnum == FamilyEnum.UserRankTypeEnum.CHARM) {
            tvRankTitle.setText(ToolUtil.getString(R.string.rank_charm_value));
        } else if (rankTypeEnum == FamilyEnum.UserRankTypeEnum.CONTRIBUTE){
            tvRankTitle.setText(ToolUtil.getString(R.string.rank_contribute_value));
        }else {
            tvRankTitle.setText(R.string.rank_active_value);
        }
        // 不显示房间图标
        ivRoomIcon.setVisibility(View.GONE);
        // 显示排行
        llRank.setVisibility(View.VISIBLE);
    }
}
