/*
 * Binds one family member's UserInfo into a list row built from item_family_member. build inflates
 * the layout, and the constructor binds the views through ButterKnife and makes the row its own
 * click and long-click listener. setData writes the nickname, signature, gender and age, avatar,
 * level, role badge, new-user mark and room icon. It also stores the UserInfo that onClick and
 * onLongClick pass to the FamilyCallback.OnClickMemberItem observer from NotificationCenter.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.family.logic.FamilyCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import pl.droidsonroids.gif.GifTextView;

public class FamilyMemberLineHolder extends PullToLoadViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    @BindView(R.id.tv_gender_age)
    TextView tvGenderAge;

    @BindView(R.id.tv_role)
    TextView tvRole;

    @BindView(R.id.tv_signature)
    TextView tvSignature;

    @BindView(R.id.iv_room_icon)
    ImageView ivRoomIcon;

    @BindView(R.id.tv_last_login_time)
    TextView tvLastLoginTime;

    @BindView(R.id.tv_level)
    GifTextView tvLevel;

    @BindView(R.id.iv_new_user)
    ImageView ivNewUser;

    @BindView(R.id.full_divider)
    public View fullDivider;

    @BindView(R.id.paddingleft_divider)
    public View paddingleftDivider;


    /**
     * Last member given to setData; it is null before the first call, and clicks then forward
     * null.
     */
    private UserInfo userInfo;


    public FamilyMemberLineHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * Inflates item_family_member against parent; the layout must hold every id the holder binds,
     * or binding throws.
     */
    public static FamilyMemberLineHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_family_member);
        return new FamilyMemberLineHolder(view);
    }

    public void setData(UserInfo data) {
        userInfo = data;
        // The VIP check takes precedence over nickColor: a VIP member gets the span from ToolUtil
        // and the fixed VIP color.
        if (ToolUtil.isVIP(userInfo.getVip())) { //标题
            String name = ToolUtil.getString(R.string.vip_user_name, userInfo.getNick());
            Spannable span = ToolUtil.parseVipChatMessage(tvNickname, name, userInfo.getVip());
            tvNickname.setText(span);
            tvNickname.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
        } else {
            tvNickname.setText(userInfo.getNick());
            if (TextUtils.isEmpty(userInfo.getNickColor())) { //标题
                tvNickname.setTextColor(ToolUtil.getColor(R.color.item_title));
            } else { //如果有自定义颜色, 尝试是否为颜色格式
                try {
                    // A malformed value such as "#12345" makes parseColor throw
                    // IllegalArgumentException, which is caught and replaced by the default title
                    // color, so the rest of the row still binds.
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
        // Any gender other than 0 gets the female background and icon.
        if (data.getGender() == 0) {
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }


        // avoid reloading the same avatar
        if (!TextUtils.equals((String) ivAvatar.getTag(), data.getAvatar())) {
            // The tag keeps the unsuffixed avatar so it compares equal on the next bind.
            // "_180x180.jpeg" is appended unless the avatar contains the checked host substring,
            // e.g. "x" loads "x_180x180.jpeg".
            String avatarUrl = data.getAvatar() + (userInfo.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg");
            ImageCache.getInstance().displayImage(avatarUrl, ivAvatar);
            ivAvatar.setTag(data.getAvatar());
        }

        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern,
                userInfo.getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(userInfo.getLevel()));

        // A familylevel of 1 or 2, compared as literal values, picks the owner or vice-owner
        // badge. Otherwise a nonzero titleid shows the member's own title, and anything else,
        // including a null family, hides the badge so a rebound row loses its old one.
        if (data.getFamily() != null && data.getFamily().getFamilylevel() == 1) {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setBackgroundResource(R.drawable.family_ow_bg);
            tvRole.setText(tvRole.getResources().getString(R.string.family_ow));
            tvRole.setTextColor(tvRole.getResources().getColor(R.color.family_icon_name_ow));
        } else if (data.getFamily() != null && data.getFamily().getFamilylevel() == 2) {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setBackgroundResource(R.drawable.family_vp_bg);
            tvRole.setText(tvRole.getResources().getString(R.string.family_vp));
            tvRole.setTextColor(tvRole.getResources().getColor(R.color.family_icon_name_vp));
        } else if (data.getFamily() != null && data.getFamily().getTitleid() != 0) {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setText(data.getFamily().getFamilytitle());
            // The default and other title types differ only in background; the text color is the
            // same.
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


        // The mark needs isnew equal to 1, and the room icon needs a positive roomid; both are set
        // either way so a rebound row does not keep stale icons.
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
        // The observer is looked up on each click, so the one NotificationCenter holds at that
        // moment gets the row view and this holder's member.
        NotificationCenter.INSTANCE.getObserver(FamilyCallback.OnClickMemberItem.class)
                .onMemberItemCLick(view, userInfo);
    }

    /**
     * Returning true consumes the long press, so the release does not also fire onClick.
     */
    @Override
    public boolean onLongClick(View view) {
        NotificationCenter.INSTANCE.getObserver(FamilyCallback.OnClickMemberItem.class)
                .onMemberItemLongClick(view, userInfo);
        return true;
    }
}
