/*
 * Binds one row of a playmate list: level badge, avatar, a name with VIP or custom color,
 * signature, age and gender badge, an optional remaining-days counter and a family tag. setData
 * takes the item and a day count. Tapping the row opens that playmate's profile through UIHelper,
 * with a 500 ms gate against repeated taps. The gate's timestamp is static, so every instance of
 * this holder shares it rather than each row keeping its own.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.MaintainPlaymateData;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class MaintainPlaymateHolder extends PullToLoadViewHolder implements View.OnClickListener{

    /**
     * Minimum gap, in milliseconds, between two accepted taps.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Time of the last accepted tap. It starts at 0, so the first tap always passes. Because it is
     * static, one accepted tap blocks taps on every row of this type for the delay.
     */
    private static long lastClickTime;

    CircleAvatarImageView imagview;
    TextView tv_name;
    TextView tv_signature;
    TextView tv_gender_age;
    TextView tv_family;
    TextView tv_introduce;
    TextView tv_number;
    TextView tv_level;

    /**
     * Parent passed to the constructor. It serves only as the Context for resolving colors in
     * setData.
     */
    ViewGroup group;

    MaintainPlaymateData.MaintainPlaymate maintainPlaymate;//数据对象

    public MaintainPlaymateHolder(View itemView,ViewGroup group) {
        super(itemView);
        // ButterKnife.bind fills the view fields through a class named
        // MaintainPlaymateHolder_ViewBinding, which it looks up by name.
        ButterKnife.bind(this, itemView);
        this.group = group;
        itemView.setOnClickListener(this);
    }

    /**
     * With a null item only maintainPlaymate is cleared; no view is written.
     */
    public void setData(MaintainPlaymateData.MaintainPlaymate maintainPlaymate, int remainingDays){
        if(maintainPlaymate !=null){
            tv_level.setText(tv_level.getResources().getString(R.string.level_pattern, maintainPlaymate.getLevel()));
            tv_level.setBackgroundResource(ToolUtil.getLevelBackgroud(maintainPlaymate.getLevel()));
            // The avatar loads only when a URL is present, with no size suffix and no tag check,
            // so every bind issues a load. An empty URL leaves the view's current image in place.
            if(!TextUtils.isEmpty(maintainPlaymate.getAvatar())){
                ImageCache.getInstance().displayImage(maintainPlaymate.getAvatar(),imagview);
            }
            // The item is stored only on this non-null path. The else branch resets it, so onClick
            // ignores taps on a row bound with null.
            this.maintainPlaymate = maintainPlaymate;
            // VIP names get the vip_user_name format, a span from parseVipChatMessage and the
            // fixed vip_user_name_color. Non-VIP names use nickcolor, falling back to item_title
            // when it is empty or Color.parseColor throws.
            if(ToolUtil.isVIP(maintainPlaymate.getVip())){
                String string = ToolUtil.getString(R.string.vip_user_name, maintainPlaymate.getNick());
                Spannable span = ToolUtil.parseVipChatMessage(tv_name, string, maintainPlaymate.getVip());
                tv_name.setText(span);
                tv_name.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
            }else{
                tv_name.setText(maintainPlaymate.getNick());
                if (TextUtils.isEmpty(maintainPlaymate.getNickcolor())) {
                    tv_name.setTextColor(ToolUtil.getColor(R.color.item_title));
                } else {
                    try {
                        tv_name.setTextColor(Color.parseColor(maintainPlaymate.getNickcolor()));
                    } catch (IllegalArgumentException e) {
                        tv_name.setTextColor(ToolUtil.getColor(R.color.item_title));
                        e.printStackTrace();
                    }
                }
            }
            tv_signature.setText(maintainPlaymate.getSignature());
            tv_gender_age.setText(String.valueOf(maintainPlaymate.getAge()));
            if (maintainPlaymate.getGender() == 0) {
                tv_gender_age.setBackgroundResource(R.drawable.gender_bg_male);
                tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            } else {
                tv_gender_age.setBackgroundResource(R.drawable.gender_bg_female);
                tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            }
            // A nonzero count shows the number and its fixed label; for example, remainingDays 3
            // displays "3". Zero hides both views. Negative counts are displayed as given.
            if(remainingDays != 0){
                tv_number.setVisibility(View.VISIBLE);
                tv_introduce.setVisibility(View.VISIBLE);
                tv_number.setText(String.valueOf(remainingDays));
                tv_number.setTextColor(ContextCompat.getColor(group.getContext(),R.color.black));
                tv_introduce.setText("剩余天数");
                tv_introduce.setTextColor(ContextCompat.getColor(group.getContext(),R.color.gray_pressed));
            }else{
                tv_number.setVisibility(View.GONE);
                tv_introduce.setVisibility(View.GONE);
            }

            // FamilyLogic works on UserInfo, so a blank UserInfo carrying only this item's family
            // is built for the status and level checks. Only JOINED shows the tag, styled for
            // FAMILY_OWNER, FAMILY_VP or any other level.
            FamilyLogic familyLogic= AppLogic.INSTANCE.getLogic(FamilyLogic.class);
            UserInfo userInfo = new UserInfo();
            userInfo.setFamily(maintainPlaymate.getFamily());
            FamilyEnum.UserStatus userStatus = familyLogic.getUserStatus(userInfo);
            FamilyEnum.UserLevel userLevel=familyLogic.getUserLevel(userInfo);
            if(userStatus == FamilyEnum.UserStatus.JOINED){
                tv_family.setVisibility(View.VISIBLE);
                tv_family.setText(maintainPlaymate.getFamily().getName());
                if(userLevel== FamilyEnum.UserLevel.FAMILY_OWNER){
                    tv_family.setBackgroundResource(R.drawable.family_ow_bg);
                    tv_family.setTextColor(tv_family.getResources().getColor(R.color.family_icon_name_ow));
                }else if(userLevel== FamilyEnum.UserLevel.FAMILY_VP){
                    tv_family.setBackgroundResource(R.drawable.family_vp_bg);
                    tv_family.setTextColor(tv_family.getResources().getColor(R.color.family_icon_name_vp));
                } else {
                    tv_family.setBackgroundResource(R.drawable.family_name_bg);
                    tv_family.setTextColor(tv_family.getResources().getColor(R.color.family_icon_name));
                }
            }else{
                tv_family.setVisibility(View.GONE);
            }
        }else{
            this.maintainPlaymate = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce example: with lastClickTime at 1000, a tap at 1400 is ignored (400 < 500). A
        // tap at 1500 opens the profile and moves lastClickTime to 1500. Ignored taps do not move
        // the timestamp.
        long curClickTime = System.currentTimeMillis();
        if (maintainPlaymate != null && (curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            UIHelper.startProfileActivity(v.getContext(), maintainPlaymate.getUserID());
        }
    }
}
