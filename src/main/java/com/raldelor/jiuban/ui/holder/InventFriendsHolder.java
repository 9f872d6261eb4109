/*
 * Binds one invite-friends list row: the user's nickname, signature, age and gender badge, avatar,
 * new-user mark, level badge, family tag and a selection checkbox. ButterKnife fills the view
 * fields through InventFriendsHolder_ViewBinding in the constructor. setData must run before any
 * tap or toggle, because both read itemInfo. Toggling the checkbox reports the user ID and the
 * checked state to the NotifySettingCallback.NotifyChecked observer. Tapping the row sends the
 * item to the RoomCallback.InviteFriend observer.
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
import com.raldelor.jiuban.api.bean.InventFriends;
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

/**
 * 邀请好友列表项 holder
 */

public class InventFriendsHolder  extends PullToLoadViewHolder implements  View.OnClickListener{

    // Views are bound by InventFriendsHolder_ViewBinding
    CircleImageView avatar;
    TextView tv_gender_age;
    TextView tv_nickname;
    TextView tv_signature;
    /**
     * Both divider views are public and are never read or set inside this class, so showing or
     * hiding them is left to whatever code holds the holder.
     */
    public View full_divider;
    public View paddingleft_divider;
    CheckBox btn_switch;
    TextView tvFamily;
    GifTextView tvLevel;
    ImageView ivNewUser;

    public View mItemView;

    /**
     * Holds the item last passed to setData. The checkbox listener and onClick read it when the
     * event fires, so they act on whichever item the recycled holder currently shows.
     */
    private InventFriends itemInfo;

    public InventFriendsHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        // ButterKnife.bind finds InventFriendsHolder_ViewBinding by name and fills the view
        // fields. It must run before tv_signature is used below, or that field would still be
        // null.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);

        // Despite the variable name, this changes the signature view. It gets a right margin of 70
        // dp converted to pixels, and its other margins are reset to 0.
        LinearLayout.LayoutParams nicknameParm=(LinearLayout.LayoutParams)tv_signature.getLayoutParams();
        nicknameParm.setMargins(0,0,BasicUiUtils.dip2px(itemView.getContext(),70.0F),0);
        tv_signature.setLayoutParams(nicknameParm);

    }

    public void setData(InventFriends itemInfo) {
        this.itemInfo=itemInfo;
        UserInfo userInfo=itemInfo.getUser();
        tv_nickname.setText(userInfo.getNick());
        tv_signature.setText(userInfo.getSignature());
        tv_gender_age.setText(String.valueOf(userInfo.getAge()));
        if (userInfo.getGender() == 0) {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_male);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_female);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }


        // The avatar's tag holds the last loaded bare URL, so rebinding the same user skips the
        // reload. The request appends a 180x180 JPEG suffix unless the URL contains one particular
        // host string. The tag stores the unsuffixed URL, so the comparison also uses that form.
        if (!(TextUtils.equals((String) avatar.getTag(), userInfo.getAvatar()))) {
            ImageCache.getInstance().displayImage(userInfo.getAvatar()+(userInfo.getAvatar().indexOf("thirdwx.qlogo.cn")>=0?"":"_180x180.jpeg"), avatar);
            avatar.setTag(userInfo.getAvatar());
        }

        // The listener is removed before setChecked so that restoring a recycled row's state
        // (select == 1 means checked) does not fire a NotifyChecked event. It is attached again
        // right after.
        btn_switch.setOnCheckedChangeListener(null);
        btn_switch.setChecked(itemInfo.getSelect()==1);
        btn_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationCenter.INSTANCE
                        .getObserver(NotifySettingCallback.NotifyChecked.class)
                        .OnNotifyChecked(InventFriendsHolder.this.itemInfo.getUser().getUserID(),isChecked);
            }
        });
        if(userInfo.getIsnew() == 1){
            ivNewUser.setVisibility(View.VISIBLE);
        }else {
            ivNewUser.setVisibility(View.GONE);
        }
        // The level badge text comes from the level_pattern string with the level as its argument.
        // ToolUtil.getLevelBackgroud picks the background from the same level.
        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern, userInfo.getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(userInfo.getLevel()));
        FamilyLogic familyLogic=AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        FamilyEnum.UserStatus userStatus=familyLogic.getUserStatus(userInfo);
        FamilyEnum.UserLevel userLevel=familyLogic.getUserLevel(userInfo);
        // Only a JOINED user shows the family tag, styled for FAMILY_OWNER, FAMILY_VP or any other
        // level. Otherwise the tag is hidden, so a recycled row does not keep the previous user's
        // family.
        if(userStatus== FamilyEnum.UserStatus.JOINED){ //家族标识
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setText(userInfo.getFamily().getName());
            if(userLevel== FamilyEnum.UserLevel.FAMILY_OWNER){
                tvFamily.setBackgroundResource(R.drawable.family_ow_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            }else if(userLevel== FamilyEnum.UserLevel.FAMILY_VP){
                tvFamily.setBackgroundResource(R.drawable.family_vp_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_vp));
            } else {
                tvFamily.setBackgroundResource(R.drawable.family_name_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name));
            }
        }else{
            tvFamily.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Sends the inverse of the stored selection: an item with select 0 is reported as true,
        // and select 1 as false. Neither select nor the checkbox is changed here.
        NotificationCenter.INSTANCE
                .getObserver(RoomCallback.InviteFriend.class)
                .onClickItem(itemInfo,itemInfo.getSelect()==0);
    }
}
