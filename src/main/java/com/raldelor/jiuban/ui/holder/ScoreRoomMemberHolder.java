/*
 * Binds one room member into a list row. The row shows nickname, signature, age with a gender
 * badge, avatar, level badge, new-user marker and family badge, plus a selection checkbox. setData
 * stores the member in itemInfo, and both the checkbox listener and the row click read it later.
 * Checkbox changes and row clicks are both reported through NotificationCenter observers.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.NotifySettingCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import pl.droidsonroids.gif.GifTextView;

public class ScoreRoomMemberHolder extends PullToLoadViewHolder implements View.OnClickListener {

    TextView tv_gender_age;
    TextView tv_nickname;
    TextView tv_signature;
    CircleImageView avatar;
    public View mItemView;
    public View full_divider;
    public View paddingleft_divider;
    CheckBox btn_switch;

    TextView tvFamily;
    GifTextView tvLevel;
    ImageView ivNewUser;

    public ScoreRoomMemberHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        ButterKnife.bind(this, mItemView);
        itemView.setOnClickListener(this);
        // The cast assumes tv_signature sits in a LinearLayout. The 70 dp right margin is turned
        // into pixels for the screen density, e.g. 140 px at density 2.0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_signature.getLayoutParams();
        layoutParams.setMargins(0, 0, BasicUiUtils.dip2px(itemView.getContext(), 70), 0);
        tv_signature.setLayoutParams(layoutParams);
    }

    /**
     * Holds the member bound most recently. The listeners read it when they fire, so after
     * recycling they act on the member now shown.
     */
    private RoomMember itemInfo;

    public void setData(RoomMember member) {
        itemInfo = member;
        UserInfo user = member.getUser();
        tv_nickname.setText(user.getNick());
        tv_signature.setText(user.getSignature());

        tv_gender_age.setText(String.valueOf(user.getAge()));
        // Gender 0 takes the male background and icon; every other value takes the female style.
        if (user.getGender() == 0) {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_male);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_female);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }

        // The tag holds the raw avatar URL last loaded into this view, so binding the same user
        // again skips the reload. On a fresh view the tag is null and the image loads.
        if (!TextUtils.equals((String) avatar.getTag(), user.getAvatar())) {
            String avatarUrl = "";
            // A fixed size suffix is appended unless the URL contains one particular host, in
            // which case the URL is used as given. getAvatar must not be null here, or indexOf
            // throws.
            if (user.getAvatar().indexOf("thirdwx.qlogo.cn") < 0) {
                avatarUrl = "_180x180.jpeg";
            }
            avatarUrl = user.getAvatar() + avatarUrl;
            ImageCache.getInstance().displayImage(avatarUrl, avatar);
            avatar.setTag(user.getAvatar());
        }

        // The listener from an earlier bind is detached and the state is set before the new
        // listener is attached, so this call reaches no listener.
        btn_switch.setOnCheckedChangeListener(null);
        btn_switch.setChecked(member.getSelect() == 1);//1表示已经选中
        btn_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads itemInfo when the event fires, so the user ID reported belongs to the
                // member currently bound.
                NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyChecked.class).OnNotifyChecked(itemInfo.getUser().getUserID(), isChecked);
            }
        });

        // 新用户标识
        if (user.getIsnew() == 1) {
            ivNewUser.setVisibility(View.VISIBLE);
        } else {
            ivNewUser.setVisibility(View.GONE);
        }

        // The level number fills a format resource, and ToolUtil picks the background for that
        // level.
        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern, user.getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(user.getLevel()));

        // 家族徽章：按用户在家族中的身份设置样式
        FamilyLogic familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        FamilyEnum.UserStatus userStatus = familyLogic.getUserStatus(user);
        FamilyEnum.UserLevel userLevel = familyLogic.getUserLevel(user);
        // Only a JOINED status shows the badge with the family name. FAMILY_OWNER, FAMILY_VP and
        // all other joined levels each get their own background and text colour; any other status
        // hides the badge.
        if (userStatus == FamilyEnum.UserStatus.JOINED) {
            this.tvFamily.setVisibility(View.VISIBLE);
            this.tvFamily.setText(user.getFamily().getName());

            if (userLevel == FamilyEnum.UserLevel.FAMILY_OWNER) {
                this.tvFamily.setBackgroundResource(R.drawable.family_ow_bg);
                this.tvFamily.setTextColor(this.tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            } else {
                if (userLevel == FamilyEnum.UserLevel.FAMILY_VP) {
                    this.tvFamily.setBackgroundResource(R.drawable.family_vp_bg);
                    this.tvFamily.setTextColor(this.tvFamily.getResources().getColor(R.color.family_icon_name_vp));
                } else {
                    this.tvFamily.setBackgroundResource(R.drawable.family_name_bg);
                    this.tvFamily.setTextColor(this.tvFamily.getResources().getColor(R.color.family_icon_name));
                }
            }
        } else {
            this.tvFamily.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The second argument is true when the member's select flag is 0. itemInfo must be set by
        // setData before any click, or this throws.
        NotificationCenter.INSTANCE.getObserver(RoomCallback.FrindeScoreBang.class).onFrindeScoreBangClickItem(itemInfo, itemInfo.getSelect() == 0);
    }

}
