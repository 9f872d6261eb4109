/*
 * Binds one family member's UserInfo into a list row built from item_family_relation, with the
 * position and rank areas hidden. The static build method inflates the row, and the constructor
 * binds the views through ButterKnife and makes the row its own click and long-click listener.
 * setData fills the nickname, signature, gender and age, avatar, level, role badge, new-user mark
 * and room icon, and keeps the UserInfo in a field. onClick and onLongClick later hand that same
 * UserInfo to the FamilyCallback.OnClickMemberItem observer from NotificationCenter, so setData
 * must run before a click carries a member.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import pl.droidsonroids.gif.GifTextView;

public class FamilyMember2LineHolder extends PullToLoadViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.tv_position)
    TextView tvPosition;

    @BindView(R.id.iv_position)
    ImageView ivPosition;

    @BindView(R.id.fl_position)
    FrameLayout flPosition;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    @BindView(R.id.iv_new_user)
    ImageView ivNewUser;

    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;

    @BindView(R.id.tv_gender_age)
    TextView tvGenderAge;

    @BindView(R.id.tv_level)
    GifTextView tvLevel;

    @BindView(R.id.tv_family)
    TextView tvRole;

    @BindView(R.id.ll_gender)
    LinearLayout llGender;

    @BindView(R.id.tv_signature)
    TextView tvSignature;

    @BindView(R.id.ll_relation)
    LinearLayout llRelation;

    @BindView(R.id.iv_room_icon)
    ImageView ivRoomIcon;

    @BindView(R.id.tv_rank_title)
    TextView tvRankTitle;

    @BindView(R.id.tv_rank_value)
    TextView tvRankValue;

    @BindView(R.id.ll_rank)
    LinearLayout llRank;

    @BindView(R.id.fl_right)
    FrameLayout flRight;

    @BindView(R.id.full_divider)
    public View fullDivider;

    @BindView(R.id.paddingleft_divider)
    public View paddingleftDivider;


    /**
     * Member last passed to setData; it stays null until the first call, and a click before then
     * forwards null to the observer.
     */
    private UserInfo userInfo;


    public FamilyMember2LineHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // position and rank are not shown in this item
        flPosition.setVisibility(View.GONE);
        llRank.setVisibility(View.GONE);

        itemView.setClickable(true);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * Creates a holder whose views come from item_family_relation inflated against parent; the
     * layout must contain every id the holder binds, or binding throws.
     */
    public static FamilyMember2LineHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_family_relation);
        return new FamilyMember2LineHolder(view);
    }

    public void setData(UserInfo data) {
        userInfo = data;
        // VIP members get their nickname wrapped by the vip_user_name string and turned into a
        // span by ToolUtil, with a fixed VIP color; nickColor is ignored in this branch.
        if (ToolUtil.isVIP(userInfo.getVip())) {
            String name = ToolUtil.getString(R.string.vip_user_name, userInfo.getNick());
            Spannable span = ToolUtil.parseVipChatMessage(tvNickname, name, userInfo.getVip());
            tvNickname.setText(span);
            tvNickname.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
        } else {
            tvNickname.setText(userInfo.getNick());
            if (TextUtils.isEmpty(userInfo.getNickColor())) {
                tvNickname.setTextColor(ToolUtil.getColor(R.color.item_title));
            } else {
                // Color.parseColor accepts a value like "#FF0000" but throws
                // IllegalArgumentException for one like "#12345" or "abc", so a malformed
                // nickColor falls back to the default title color instead of breaking the bind.
                try {
                    int nickColor = Color.parseColor(userInfo.getNickColor());
                    tvNickname.setTextColor(nickColor);
                } catch (IllegalArgumentException ex) {
                    tvNickname.setTextColor(ToolUtil.getColor(R.color.item_title));
                    ex.printStackTrace();
                }
            }
        }

        tvSignature.setText(data.getSignature());

        tvGenderAge.setText(String.valueOf(data.getAge()));
        // Gender 0 selects the male background and icon; every other value shows the female style,
        // and the age text is set in both cases.
        if (data.getGender() == 0) {
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }


        // avoid reloading the same avatar
        if (!TextUtils.equals((String) ivAvatar.getTag(), data.getAvatar())) {
            // The tag holds the raw avatar string, not the suffixed URL, so the check above
            // compares like with like. If the avatar contains the checked host substring it is
            // loaded as is; otherwise "_180x180.jpeg" is appended, e.g. "a/b" loads
            // "a/b_180x180.jpeg".
            String avatarUrl = data.getAvatar() + (userInfo.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg");
            ImageCache.getInstance().displayImage(avatarUrl, ivAvatar);
            ivAvatar.setTag(data.getAvatar());
        }

        // Text and background both derive from the same level value, one through level_pattern and
        // one through ToolUtil.
        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern,
                userInfo.getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(userInfo.getLevel()));

        // Badge priority is owner, then vice owner, then a custom title with a nonzero titleid. A
        // member matching none, or with no family, gets the badge hidden, which also clears a
        // badge left from an earlier setData on this holder.
        if (data.getFamily() != null && data.getFamily().getFamilylevel() == FamilyEnum.UserLevel.FAMILY_OWNER.value()) {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setBackgroundResource(R.drawable.family_ow_bg);
            tvRole.setText(tvRole.getResources().getString(R.string.family_ow));
            tvRole.setTextColor(tvRole.getResources().getColor(R.color.family_icon_name_ow));
        } else if (data.getFamily() != null && data.getFamily().getFamilylevel() == FamilyEnum.UserLevel.FAMILY_VP.value()) {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setBackgroundResource(R.drawable.family_vp_bg);
            tvRole.setText(tvRole.getResources().getString(R.string.family_vp));
            tvRole.setTextColor(tvRole.getResources().getColor(R.color.family_icon_name_vp));
        } else if (data.getFamily() != null && data.getFamily().getTitleid() != 0) {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setText(data.getFamily().getFamilytitle());
            // Both title types show familytitle in the same text color; only the background
            // drawable differs between the default type and any other.
            if (data.getFamily().getTitletype() == FamilyEnum.FamilyUserTitleType.DEFAULT.value()) {
                tvRole.setBackgroundResource(R.drawable.bg_chatting_detail_item_title);
                tvRole.setTextColor(tvRole.getResources().getColor(R.color.family_icon_name_ow));
            } else {
                tvRole.setBackgroundResource(R.drawable.bg_chatting_detail_item_title_cus);
                tvRole.setTextColor(tvRole.getResources().getColor(R.color.family_icon_name_ow));
            }
        } else {
            tvRole.setVisibility(View.GONE);
        }


        // Only isnew equal to 1 shows the mark. Each flag sets visibility both ways, so a row
        // bound again does not keep the previous member's icon; a roomid of 0 or below hides the
        // room icon.
        if (data.getIsnew() == 1) {
            ivNewUser.setVisibility(View.VISIBLE);
        } else {
            ivNewUser.setVisibility(View.GONE);
        }

        if (data.getRoomid() > 0) {
            ivRoomIcon.setVisibility(View.VISIBLE);
        } else {
            ivRoomIcon.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        // The observer is looked up on each click, so whichever one NotificationCenter holds at
        // that moment receives the view and the member from the last setData.
        NotificationCenter.INSTANCE.getObserver(FamilyCallback.OnClickMemberItem.class)
                .onMemberItemCLick(view, userInfo);
    }

    /**
     * Returning true consumes the long press, so releasing the finger does not also deliver
     * onClick.
     */
    @Override
    public boolean onLongClick(View view) {
        NotificationCenter.INSTANCE.getObserver(FamilyCallback.OnClickMemberItem.class)
                .onMemberItemLongClick(view, userInfo);
        return true;
    }
}
