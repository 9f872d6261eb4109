/*
 * Binds one row of the playmate list. setData shows a "我的玩伴 (size)" header only at position 0. It
 * then fills level, avatar, new-user marker, nickname, signature, gender/age badge, a playmate
 * count and a family tag from a PlaymateData.MyPlaymate, and stores the entry for clicks. onClick
 * opens the stored user's profile only if at least 500 ms have passed since the last accepted
 * click. That timestamp is static, so the check covers every PlaymateHolder together.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.PlaymateData;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class PlaymateHolder extends PullToLoadViewHolder implements View.OnClickListener  {
    /**
     * The entry bound by setData. It is null before the first bind or after a null entry, and
     * onClick ignores taps while it is null.
     */
    PlaymateData.MyPlaymate myPlaymate;

    TextView tv_gender_age;
    TextView tv_name;
    TextView tv_signature;
    CircleAvatarImageView imagview;
    TextView tv_number;
    TextView tv_introduce;
    LinearLayout layout_playmate_number;
    TextView tv_playmate_number;
    TextView tv_level;
    ImageView ivNewUser;
    TextView tv_family;



    /**
     * The parent passed in at construction; used only for its Context when resolving the primary
     * color.
     */
    ViewGroup group;
    /**
     * In milliseconds. A tap closer than this to the last accepted one is dropped.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so it is shared by all rows: an accepted tap on one row blocks taps on every other
     * row for 500 ms. Starting at 0 lets the first tap pass.
     */
    private static long lastClickTime = 0;

    public PlaymateHolder(View itemView,ViewGroup group) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        this.group = group;
        itemView.setOnClickListener(this);
    }

    public void setData(PlaymateData.MyPlaymate myPlaymate, int number, int position,int size) {
        // The header runs before the null check, so position 0 shows it even for a null entry,
        // e.g. size 3 shows "我的玩伴 (3)".
        if (position == 0) {
            layout_playmate_number.setVisibility(View.VISIBLE);
            tv_playmate_number.setText("我的玩伴 ("+size+")");
        }else {
            layout_playmate_number.setVisibility(View.GONE);
        }

        // A null entry clears the myPlaymate field and returns without touching the remaining views.
        if(myPlaymate == null){
            this.myPlaymate = null;
            return;
        }
        tv_level.setText(tv_level.getResources().getString(R.string.level_pattern,myPlaymate.getLevel()));
        tv_level.setBackgroundResource(ToolUtil.getLevelBackgroud(myPlaymate.getLevel()));
        // An empty avatar URL skips loading, and the image view keeps its current image.
        if(!TextUtils.isEmpty(myPlaymate.getAvatar())) {
            ImageCache.getInstance().displayImage(myPlaymate.getAvatar(),imagview);
        }
        // Clicks read this field; a null entry clears it above.
        this.myPlaymate = myPlaymate;
        if (myPlaymate.getIsnew() == 1) { //新用户
            ivNewUser.setVisibility(View.VISIBLE);
        }else {
            ivNewUser.setVisibility(View.GONE);
        }
        // VIP nicks use vip_user_name and the VIP color. Other nicks use nickcolor when
        // Color.parseColor accepts it, and item_title when it is empty or rejected.
        if (ToolUtil.isVIP(myPlaymate.getVip())) {
            String nick = ToolUtil.getString(R.string.vip_user_name, myPlaymate.getNick());
            Spannable spannableNick = ToolUtil.parseVipChatMessage(tv_name,nick,myPlaymate.getVip());
            tv_name.setText(spannableNick);
            tv_name.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
        }else{
            tv_name.setText(myPlaymate.getNick());
            if (TextUtils.isEmpty(myPlaymate.getNickcolor())){
                tv_name.setTextColor(ToolUtil.getColor(R.color.item_title));
            }else {
                try {
                    tv_name.setTextColor(Color.parseColor(myPlaymate.getNickcolor()));
                }catch (IllegalArgumentException ex){
                    tv_name.setTextColor(ToolUtil.getColor(R.color.item_title));
                    ex.printStackTrace();
                }
            }
        }
        tv_signature.setText(myPlaymate.getSignature());
        tv_gender_age.setText(String.valueOf(myPlaymate.getAge()));
        // A gender of 0 selects the male badge. Every other value selects the female badge.
        if (myPlaymate.getGender() == 0) {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_male);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_female);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }
        // A non-zero number shows the count and the "玩伴" label in the primary color, e.g. 5 shows
        // "5" and "玩伴". Zero hides both.
        if ( number != 0) {
            tv_number.setVisibility(View.VISIBLE);
            tv_introduce.setVisibility(View.VISIBLE);
            tv_number.setText(String.valueOf(number));
            tv_number.setTextColor(ContextCompat.getColor(group.getContext(), R.color.primary));
            tv_introduce.setText("玩伴");
            tv_introduce.setTextColor(ContextCompat.getColor(group.getContext(), R.color.primary));
        } else {
            tv_number.setVisibility(View.GONE);
            tv_introduce.setVisibility(View.GONE);
        }
        // 家族功能
        FamilyLogic familyLogic =  AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        // FamilyLogic takes a UserInfo, so a fresh one is built carrying only the playmate's
        // family. Without a family, that field is left at the default of a new UserInfo.
        UserInfo userInfo = new UserInfo();
        if(myPlaymate.getFamily() != null) {
            userInfo.setFamily(myPlaymate.getFamily());
        }

        FamilyEnum.UserStatus userStatus = familyLogic.getUserStatus(userInfo);
        FamilyEnum.UserLevel userLevel = familyLogic.getUserLevel(userInfo) ;
        // The family tag shows only for JOINED. Owner and VP get their own styles, and other
        // levels get the default family style.
        if (userStatus == FamilyEnum.UserStatus.JOINED)
        {
            tv_family.setVisibility(View.VISIBLE);
            tv_family.setText(myPlaymate.getFamily().getName());
            if ( userLevel == FamilyEnum.UserLevel.FAMILY_OWNER)
            {
                tv_family.setBackgroundResource(R.drawable.family_ow_bg);
                tv_family.setTextColor(tv_family.getResources().getColor(R.color.family_icon_name_ow));
            }
            else
            if ( userLevel == FamilyEnum.UserLevel.FAMILY_VP)
            {
                tv_family.setBackgroundResource(R.drawable.family_vp_bg);
                tv_family.setTextColor(tv_family.getResources().getColor(R.color.family_icon_name_vp));
            }
            else{
                tv_family.setBackgroundResource(R.drawable.family_name_bg);
                tv_family.setTextColor(tv_family.getResources().getColor(R.color.family_icon_name));
            }
        }
        else
        {
            tv_family.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) { //过滤连续快速点击
        // Example: a tap accepted at 10,000 ms sets lastClickTime. A tap at 10,300 is dropped
        // because 300 is less than 500, and a tap at 10,500 passes.
        long curTime = System.currentTimeMillis();
        if (myPlaymate != null && (curTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curTime;
            UIHelper.startProfileActivity(v.getContext(),myPlaymate.getUserID());
        }
    }
}
