/*
 * Shows one selectable user as a list row with a checkbox. setData stores the item, fills
 * nickname, signature, gender and age, avatar, level and family badge, and sets the checkbox from
 * the item's select flag. Toggling the checkbox posts the user id and new state through
 * NotificationCenter to the NotifyChecked observer. Tapping the row posts the item and its flipped
 * selection to the FamilyRoomAddResult observer. Both callbacks read the item from the most recent
 * setData, so a recycled row reports the user it shows now.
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
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.callback.NotifySettingCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.family.bean.FamilyRoomAdd;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import pl.droidsonroids.gif.GifTextView;

public class FamilyRoomAddHolder extends PullToLoadViewHolder implements View.OnClickListener {
    public View mItemView;
    CircleImageView avatar;
    TextView tv_nickname;
    TextView tv_gender_age;
    GifTextView tvLevel;
    TextView tvFamily;
    TextView tv_signature;
    public
    View full_divider;
    public View paddingleft_divider;
    ImageView ivNewUser;
    CheckBox btn_switch;
    /**
     * Replaced on each setData; the click and checkbox callbacks read it.
     */
    private FamilyRoomAdd itemInfo;

    public FamilyRoomAddHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        ButterKnife.bind(this, mItemView);
        // The holder itself handles row taps, see onClick.
        mItemView.setOnClickListener(this);

        // The cast needs the signature view to sit in a LinearLayout. The 70dp right margin keeps
        // its text clear of the row's right edge.
        LinearLayout.LayoutParams signatureParams = (LinearLayout.LayoutParams) tv_signature.getLayoutParams();
        signatureParams.setMargins(0, 0, BasicUiUtils.dip2px(mItemView.getContext(), 70), 0);
        tv_signature.setLayoutParams(signatureParams);

    }

    public void setData(FamilyRoomAdd itemInfo) {
        this.itemInfo=itemInfo;
        UserInfo userInfo = itemInfo.getUser();
        tv_nickname.setText(userInfo.getNick());
        tv_signature.setText(userInfo.getSignature());
        tv_gender_age.setText(String.valueOf(userInfo.getAge()));
        // Gender 0 gets the male style; any other value gets the female style.
        if (userInfo.getGender() == 0) {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_male);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_female);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }

        // The tag keeps the raw avatar URL, so an unchanged avatar is not requested again. The
        // size suffix is skipped when the URL contains that host string.
        String iconUrl = (String) avatar.getTag();
        if (!TextUtils.equals(iconUrl, userInfo.getAvatar())) {
            ImageCache.getInstance().displayImage(userInfo.getAvatar() + (userInfo.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"),
                    avatar);
            avatar.setTag(userInfo.getAvatar());
        }

        //设置选中状态
        // The listener from the previous bind is detached first, so setChecked reports no change.
        btn_switch.setOnCheckedChangeListener(null);
        // Only select == 1 checks the box; 0 or any other value leaves it unchecked.
        btn_switch.setChecked(itemInfo.getSelect()==1);
        btn_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the holder field rather than the setData argument, so after a rebind it
                // reports the current row's user.
                NotificationCenter.INSTANCE.getObserver(NotifySettingCallback.NotifyChecked.class).OnNotifyChecked(FamilyRoomAddHolder.this.itemInfo.getUser().getUserID(),isChecked);
            }
        });
        if (userInfo.getIsnew() == 1) {
            //是新人
            ivNewUser.setVisibility(View.VISIBLE);
        } else {
            ivNewUser.setVisibility(View.GONE);
        }
        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern, userInfo.getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(userInfo.getLevel()));

        // The family badge depends on the user's status and level as worked out by FamilyLogic,
        // not on raw fields here.
        FamilyLogic familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        FamilyEnum.UserStatus status = familyLogic.getUserStatus(userInfo);
        FamilyEnum.UserLevel userLevel = familyLogic.getUserLevel(userInfo);
        // Only JOINED users show the family name. The background and colour go owner, then
        // vice-president, then the plain style for every other level.
        if (status == FamilyEnum.UserStatus.JOINED) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setText(userInfo.getFamily().getName());
            if (userLevel == FamilyEnum.UserLevel.FAMILY_OWNER) {
                tvFamily.setBackgroundResource(R.drawable.family_ow_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            }
            else if (userLevel == FamilyEnum.UserLevel.FAMILY_VP) {
                tvFamily.setBackgroundResource(R.drawable.family_vp_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_vp));
            }
            else {
                tvFamily.setBackgroundResource(R.drawable.family_name_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name));
            }
        } else {
            tvFamily.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        FamilyCallback.FamilyRoomAddResult familyRoomAddResult=NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRoomAddResult.class);
        // Passes the requested new state: select 0 sends true, any other value sends false. The
        // item's select flag is not changed here, so the observer must update it and rebind.
        familyRoomAddResult.onClickItem(itemInfo,itemInfo.getSelect()==0?true:false);
    }
}
