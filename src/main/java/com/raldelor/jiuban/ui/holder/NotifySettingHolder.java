/*
 * Binds one row of the notification-settings list from a NotifySetting and keeps that record in
 * mNotify. setData fills the nickname, signature, gender/age badge, avatar, level, new-user marker
 * and family tag from the record's user, then rewires the switch. Both listeners read mNotify when
 * they fire, so setData must run first. A switch toggle posts the user ID and new state to the
 * NotifyChecked observer in NotificationCenter, and a row tap opens that user's profile through
 * UIHelper.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.NotifySetting;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.NotifySettingCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import pl.droidsonroids.gif.GifTextView;

/** 这是设置页面的配置holder **/

public class NotifySettingHolder extends PullToLoadViewHolder implements View.OnClickListener {
    /**
     * The record bound by the last setData. The switch listener and onClick read this field at
     * event time rather than a captured copy.
     */
    private NotifySetting mNotify;
    TextView tv_gender_age;
    TextView tv_nickname;
    TextView tv_signature;
    CircleImageView    avatar;
    public View full_divider;
    public View paddingleft_divider;
    CheckBox btn_switch;
    TextView tvFamily;
    GifTextView tvLevel;
    ImageView ivNewUser;
    public View mItemView;

    public NotifySettingHolder(View view) {
        super(view);
        mItemView = view;
        // ButterKnife fills the view fields through NotifySettingHolder_ViewBinding. tv_signature
        // is null before this call, so the margin code below must come after it.
        ButterKnife.bind(this,view);
        view.setOnClickListener(this);
        // The cast requires tv_signature's parent to be a LinearLayout. The 70 dp right margin is
        // converted to pixels for the device density, e.g. about 140 px at density 2.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tv_signature.getLayoutParams();
        params.setMargins(0,0, BasicUiUtils.dip2px(view.getContext(),70),0);
        tv_signature.setLayoutParams(params);
    }

    public void setData(NotifySetting notifySetting) {
        mNotify = notifySetting;
        UserInfo userInfo = notifySetting.getUser();
        // VIP users get their nick formatted through vip_user_name and styled by
        // parseVipChatMessage, always in the fixed VIP color. Their nickColor is ignored.
        if (ToolUtil.isVIP(userInfo.getVip())) {
            String nick = ToolUtil.getString(R.string.vip_user_name, userInfo.getNick());
            Spannable spannableNick = ToolUtil.parseVipChatMessage(tv_nickname,nick,userInfo.getVip());
            tv_nickname.setText(spannableNick);
            tv_nickname.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
        }else{
            tv_nickname.setText(userInfo.getNick());
            // An empty nickColor falls back to item_title. A value Color.parseColor accepts, such
            // as "#FF0000", is used. A value it rejects throws IllegalArgumentException and falls
            // back to item_title as well.
            if (TextUtils.isEmpty(userInfo.getNickColor())){
                tv_nickname.setTextColor(ToolUtil.getColor(R.color.item_title));
            }else {
                try {
                    tv_nickname.setTextColor(Color.parseColor(userInfo.getNickColor()));
                }catch (IllegalArgumentException ex){
                    tv_nickname.setTextColor(ToolUtil.getColor(R.color.item_title));
                    ex.printStackTrace();
                }
            }
        }
        tv_signature.setText(userInfo.getSignature());
        tv_gender_age.setText(String.valueOf(userInfo.getAge()));
        // A gender of 0 selects the male badge. Every other value selects the female badge.
        if (userInfo.getGender() == 0) {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_male);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_female);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }
        // The avatar tag holds the last loaded URL, so rebinding the same user into a recycled row
        // skips the reload. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals((String)avatar.getTag(),userInfo.getAvatar()) ) {
            // URLs containing "thirdwx.qlogo.cn" load unchanged, while all others get
            // "_180x180.jpeg" appended, e.g. ".../a" becomes ".../a_180x180.jpeg". The tag stores
            // the URL without the suffix.
            ImageCache.getInstance().displayImage(userInfo.getAvatar()+(userInfo.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" :
                    ("_180x180.jpeg")),avatar);
            avatar.setTag(userInfo.getAvatar());
        }

        // The old listener is removed first so that restoring the saved state on a recycled row
        // does not post a change for the previous user.
        btn_switch.setOnCheckedChangeListener(null);
        // Only a notice value of 1 shows as checked.
        btn_switch.setChecked(notifySetting.getNotice() == 1);
        btn_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyChecked.class).
                        OnNotifyChecked(mNotify.getUser().getUserID(),isChecked);
            }
        });
        // Both branches set visibility because a recycled row keeps the state of the user it
        // showed before.
        if (userInfo.getIsnew() == 1) { //新用户
            ivNewUser.setVisibility(View.VISIBLE);
        }else {
            ivNewUser.setVisibility(View.GONE);
        }
        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern,userInfo.getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(userInfo.getLevel()));
        // 家族功能
        FamilyLogic familyLogic =  AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        // The family tag shows only when FamilyLogic reports JOINED. Owner and VP get their own
        // background and text color, any other level gets the default family style, and any other
        // status hides the tag.
        FamilyEnum.UserStatus userStatus = familyLogic.getUserStatus(userInfo);
        FamilyEnum.UserLevel userLevel = familyLogic.getUserLevel(userInfo) ;
        if (userStatus == FamilyEnum.UserStatus.JOINED)
        {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setText(userInfo.getFamily().getName());
            if ( userLevel == FamilyEnum.UserLevel.FAMILY_OWNER)
            {
                tvFamily.setBackgroundResource(R.drawable.family_ow_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            }
            else
            if ( userLevel == FamilyEnum.UserLevel.FAMILY_VP)
            {
                tvFamily.setBackgroundResource(R.drawable.family_vp_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_vp));
            }
            else{
                tvFamily.setBackgroundResource(R.drawable.family_name_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name));
            }
        }
        else
        {
            tvFamily.setVisibility(View.GONE);
        }

    }



    @Override
    public void onClick(View v) {
        // Opens the profile of the user in the record bound last.
        UIHelper.startProfileActivity(v.getContext(),mNotify.getUser().getUserID());
    }
}
