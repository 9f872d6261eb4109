/*
 * Binds one room member's profile into a list row: nickname with VIP or custom colour, signature,
 * age with gender badge, avatar, level, on-mic marker, new-user marker and family badge. The
 * constructor fills the view fields through ButterKnife and makes the row its own click listener.
 * setData stores the RoomMember with memberType and fills the views from it. onClick forwards that
 * stored pair, with the clicked view, to the RoomCallback.RoomMemberClick observer from
 * NotificationCenter. Rows are reused, so setData sets each optional marker to either shown or
 * hidden on every call.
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
import com.raldelor.jiuban.ui.room.logic.RoomMemberLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import pl.droidsonroids.gif.GifTextView;

public class RoomMemberHolder extends PullToLoadViewHolder implements View.OnClickListener {

    TextView tv_gender_age;

    TextView tv_nickname;

    TextView tv_signature;

    CircleImageView avatar;

    ImageView img_on_mic;

    TextView tvFamily;

    GifTextView tvLevel;

    ImageView ivNewUser;

    ImageView ivUserLevel;

    /**
     * Root row view, kept so setData can hide it and set its striped background.
     */
    private View mItemView;
    private RoomMember mMember;

    /**
     * Passed through unchanged to the click observer; this holder does not read it otherwise.
     */
    private int memberType;

    public RoomMemberHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        // Fills the package-private view fields through RoomMemberHolder_ViewBinding; they are
        // null until this runs.
        ButterKnife.bind(this, itemView);

        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    /**
     * info and memberType are stored before the null check. A row whose user is null is hidden, so
     * it shows nothing from an earlier member and takes no clicks.
     */
    public void setData(RoomMember info, int memberType) {
        mMember = info;
        this.memberType = memberType;
        if (info.getUser() == null) {
            mItemView.setVisibility(View.INVISIBLE);
            return;
        }
        mItemView.setVisibility(View.VISIBLE);

        // VIP users get a spanned name built by ToolUtil and a fixed room colour. Other users get
        // the plain nick and an optional colour string.
        if (ToolUtil.isVIP(info.getUser().getVip())) {
            String nickPre = ToolUtil.getString(R.string.vip_user_name, info.getUser().getNick());
            Spannable ss = ToolUtil.parseVipChatMessage(tv_nickname, nickPre, info.getUser().getVip());
            tv_nickname.setText(ss);
            tv_nickname.setTextColor(ToolUtil.getColor(R.color.vip_user_name_room_color));
        } else {
            tv_nickname.setText(info.getUser().getNick());
            // An empty or null nickColor falls back to white. So does a string that
            // Color.parseColor rejects: "red" parses, but "#12" throws IllegalArgumentException,
            // which is caught here so the bind does not fail.
            if (TextUtils.isEmpty(info.getUser().getNickColor())) {
                tv_nickname.setTextColor(ToolUtil.getColor(R.color.white));
            } else {
                try {
                    tv_nickname.setTextColor(Color.parseColor(info.getUser().getNickColor()));
                } catch (IllegalArgumentException e) {
                    tv_nickname.setTextColor(ToolUtil.getColor(R.color.white));
                    e.printStackTrace();
                }
            }
        }

        tv_signature.setText(info.getUser().getSignature());

        // Age is shown as a plain number. Gender 0 picks the male icon and background; any other
        // value picks the female ones.
        tv_gender_age.setText(String.valueOf(info.getUser().getAge()));
        if (info.getUser().getGender() == 0) {//男
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_male);
        } else {
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            tv_gender_age.setBackgroundResource(R.drawable.gender_bg_female);
        }

        // The view tag holds the raw avatar URL, so a recycled row showing the same user skips
        // reloading. The tag is compared with the raw URL, not with the suffixed URL that is
        // actually loaded.
        Object tag = avatar.getTag();
        if (!TextUtils.equals((String) tag, info.getUser().getAvatar())) {
            // Unless the avatar URL contains a fixed host marker, "_180x180.jpeg" is appended; for
            // example "a/b" is loaded as "a/b_180x180.jpeg".
            ImageCache.getInstance()
                    .displayImage(info.getUser().getAvatar() + (info.getUser().getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"),
                            avatar);
            avatar.setTag(info.getUser().getAvatar());
        }

        // RoomMemberLogic returns a drawable id; 0 or less means there is no level icon, and the
        // view is hidden.
        int iconId = AppLogic.INSTANCE.getLogic(RoomMemberLogic.class).getRoomMemberLevelIcon(info);
        if (iconId > 0){
            ivUserLevel.setImageResource(iconId);
            ivUserLevel.setVisibility(View.VISIBLE);
        } else {
            ivUserLevel.setVisibility(View.GONE);
        }

        // On-mic state is read from RoomLogic at bind time, so the marker changes only when the
        // row is bound again.
        if (RoomLogic.getInstance().isUserOnMic(info.getUser().getUserID())) {
            img_on_mic.setImageResource(R.drawable.ic_room_on_mic);
            img_on_mic.setVisibility(View.VISIBLE);
        } else {
            img_on_mic.setVisibility(View.GONE);
        }

        // Rows are striped by layout position: odd positions (1, 3, ...) get room_member_bg and
        // even ones are transparent.
        if (getLayoutPosition() % 2 == 1) {
            mItemView.setBackgroundResource(R.color.room_member_bg);
        } else {
            mItemView.setBackgroundResource(R.color.transparent);
        }

        // Only isnew == 1 shows the new-user marker.
        if (info.getUser().getIsnew() == 1) {
            ivNewUser.setVisibility(View.VISIBLE);
        } else {
            ivNewUser.setVisibility(View.GONE);
        }

        // The level text uses the level_pattern format, and ToolUtil picks the background drawable
        // from the same level.
        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern, info.getUser().getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(info.getUser().getLevel()));

        // The family badge is shown only for JOINED status, and getFamily() is read only in that
        // branch. Owner and VP each get their own background and text colour; every other level
        // gets the plain family style.
        FamilyLogic familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        FamilyEnum.UserStatus userStatus = familyLogic.getUserStatus(info.getUser());
        FamilyEnum.UserLevel userLevel = familyLogic.getUserLevel(info.getUser());

        if (userStatus == FamilyEnum.UserStatus.JOINED) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setText(info.getUser().getFamily().getName());
            if (userLevel == FamilyEnum.UserLevel.FAMILY_OWNER) {
                tvFamily.setBackgroundResource(R.drawable.family_ow_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            } else if (userLevel == FamilyEnum.UserLevel.FAMILY_VP) {
                tvFamily.setBackgroundResource(R.drawable.family_vp_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_vp));
            } else {
                tvFamily.setBackgroundResource(R.drawable.family_name_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name));
            }
        } else {
            tvFamily.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Sends the member and memberType stored by the latest setData; before the first setData
        // call, mMember is null.
        NotificationCenter.INSTANCE.getObserver(RoomCallback.RoomMemberClick.class)
                .onRoomMemberClick(v, mMember, memberType);
    }
}
