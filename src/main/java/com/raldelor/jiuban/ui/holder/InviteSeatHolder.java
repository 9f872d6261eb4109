/*
 * Binds one room-member row used when inviting someone to a seat: a nickname with VIP styling and
 * a custom color, signature, age and gender badge, avatar, new-user mark, level badge and family
 * tag. ButterKnife injects the views through InviteSeatHolder_ViewBinding. setData stores the
 * member. A later tap on the row hands that member, together with the tapped view, to the
 * RoomCallback.RoomInviteClick observer.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class InviteSeatHolder extends PullToLoadViewHolder implements View.OnClickListener {

    // Views are bound by InviteSeatHolder_ViewBinding
    CircleImageView avatar;
    TextView tv_gender_age;
    TextView tv_nickname;
    TextView tv_signature;
    TextView tvFamily;
    TextView tvLevel;
    ImageView ivNewUser;

    private View mItemView;
    /**
     * Set by setData and read by onClick. It is null until the first bind.
     */
    private RoomMember mMember;
    public InviteSeatHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        ButterKnife.bind(this, itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    public void setData(RoomMember roomMember) {
        mMember=roomMember;
        // For VIP users the nick is put into the vip_user_name format, then
        // ToolUtil.parseVipChatMessage turns it into a Spannable using the VIP value. Other users
        // get the plain nick.
        if(ToolUtil.isVIP(roomMember.getUser().getVip())){
            String string = ToolUtil.getString(R.string.vip_user_name, mMember.getUser().getNick());
            Spannable span = ToolUtil.parseVipChatMessage(tv_nickname, string, mMember.getUser().getVip());
            tv_nickname.setText(span);

        } else {
            tv_nickname.setText(mMember.getUser().getNick());
        }
        tv_signature.setText(roomMember.getUser().getSignature());
        tv_gender_age.setText(String.valueOf(roomMember.getUser().getAge()));
        // The nick color below applies in both branches above. An empty value, or one that
        // Color.parseColor rejects (such as a value with no leading # that is not a known color
        // name), falls back to item_title. Either way a color is always set, so a recycled row
        // never keeps the previous member's color.
        if (TextUtils.isEmpty(mMember.getUser().getNickColor())) {
            tv_nickname.setTextColor(ToolUtil.getColor(R.color.item_title));
        } else {
            try {
                tv_nickname.setTextColor(Color.parseColor(mMember.getUser().getNickColor()));
            } catch (IllegalArgumentException e) {
                tv_nickname.setTextColor(ToolUtil.getColor(R.color.item_title));
                e.printStackTrace();
            }
        }
        if (roomMember.getUser().getGender() == 0) {
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_male);
        } else {
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_female);
        }
        // The avatar reloads only when the bare URL differs from the tag. It requests a 180x180
        // JPEG variant unless the URL contains a particular host string.
        if (!(TextUtils.equals((String) avatar.getTag(), roomMember.getUser().getAvatar()))) {
            ImageCache.getInstance().displayImage(roomMember.getUser().getAvatar()+(roomMember.getUser().getAvatar().indexOf("thirdwx.qlogo.cn")>=0?"":"_180x180.jpeg"), avatar);
            avatar.setTag(roomMember.getUser().getAvatar());
        }
        // isnew == 1 shows the marker. Every other value hides it, which resets recycled rows.
        if(roomMember.getUser().getIsnew() == 1){
            ivNewUser.setVisibility(View.VISIBLE);
        }else {
            ivNewUser.setVisibility(View.GONE);
        }

        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern, roomMember.getUser().getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(roomMember.getUser().getLevel()));
        // The family tag is shown only when FamilyLogic reports JOINED, with owner, FAMILY_VP or
        // default styling. It is hidden otherwise.
        FamilyLogic familyLogic=AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        FamilyEnum.UserStatus userStatus=familyLogic.getUserStatus(roomMember.getUser());
        FamilyEnum.UserLevel userLevel=familyLogic.getUserLevel(roomMember.getUser());
        if(userStatus== FamilyEnum.UserStatus.JOINED){ //家族标识
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setText(roomMember.getUser().getFamily().getName());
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
        // Passes the tapped view and the bound member. If setData has never run, mMember is null
        // here.
        NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomInviteClick.class).onRoomMemberClick(v, mMember);
    }
}
