/*
 * Renders one user row in a relation list and forwards taps to whichever RelationClickListener the
 * notification center supplies. The row shows a styled nickname, signature, avatar, level badge,
 * new-user and live markers, and a family tag. build inflates the layout, and the constructor
 * binds the views and makes the holder its own click handler. setData stores the user for onClick
 * and rewrites the views on every call, because holders are reused; the avatar reload is skipped
 * when the view's tag already holds the same address. A static timestamp throttles taps across all
 * rows of this class.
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
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import pl.droidsonroids.gif.GifTextView;

public class RelationLineHolder extends PullToLoadViewHolder implements View.OnClickListener {

    /**
     * Minimum gap, in milliseconds, between two accepted taps.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so one accepted tap blocks taps on every RelationLineHolder for the next 500 ms, not
     * only on this row.
     */
    private static long lastClickTime;

    /**
     * Looked up through the notification center on each accepted tap; it receives the tapped
     * user's room id, room lock value and user id.
     */
    public interface RelationClickListener {
        void onClickListener(int romid, int lock, int userId);
    }


    @BindView(R.id.tv_gender_age)
    TextView tv_gender_age;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.tv_signature)
    TextView tv_signature;

    @BindView(R.id.iv_avatar)
    CircleImageView avatar;


    @BindView(R.id.full_divider)
    public View fullDivider;

    @BindView(R.id.paddingleft_divider)
    public View paddingleftDivider;

    @BindView(R.id.tv_family)
    TextView tvFamily;

    @BindView(R.id.tv_last_login_time)
    TextView tvLastLoginTime;

    @BindView(R.id.tv_level)
    GifTextView tvLevel;

    @BindView(R.id.iv_new_user)
    ImageView ivNewUser;

    @BindView(R.id.iv_room_icon)
    ImageView ivRoomIcon;

    @BindView(R.id.iv_live)
    ImageView ivLive;

    /**
     * Last user passed to setData; onClick ignores taps while it is null.
     */
    private UserInfo mFriend;
    public View itemView;

    public RelationLineHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    public static RelationLineHolder build(ViewGroup parent) {
        View root = inflate(parent, R.layout.item_relation);
        return new RelationLineHolder(root);
    }

    public void setData(UserInfo userInfo) {
        mFriend = userInfo;
        // A null user returns before any view is touched, so the row keeps what the previous
        // binding showed.
        if (mFriend == null) return;
        // VIP users get a formatted name string, decorated by the VIP parser, in a fixed color.
        // Other users get the plain nick in their own color when it parses, and the default title
        // color otherwise.
        if (ToolUtil.isVIP(mFriend.getVip())) {
            String text = ToolUtil.getString(R.string.vip_user_name, mFriend.getNick());
            Spannable vipText = ToolUtil.parseVipChatMessage(tv_nickname, text, mFriend.getVip());
            tv_nickname.setText(vipText);
            tv_nickname.setTextColor(ToolUtil.getColor(R.color.vip_user_name_color));
        } else {
            tv_nickname.setText(mFriend.getNick());
            if (TextUtils.isEmpty(mFriend.getNickColor())) {
                tv_nickname.setTextColor(ToolUtil.getColor(R.color.item_title));
            } else {
                // Color.parseColor throws IllegalArgumentException for text it cannot read, such
                // as "#12345". That case falls back to the default title color instead of failing
                // the bind.
                try {
                    tv_nickname.setTextColor(Color.parseColor(mFriend.getNickColor()));
                } catch (IllegalArgumentException e) {
                    tv_nickname.setTextColor(ToolUtil.getColor(R.color.item_title));
                    e.printStackTrace();
                }
            }
        }

        // Null and empty signatures both clear the text, so a recycled row never shows the
        // previous user's signature.
        if (mFriend.getSignature() != null && !mFriend.getSignature().equals("")) {
            tv_signature.setText(mFriend.getSignature());
        } else {
            tv_signature.setText("");
        }
        if (mFriend.getGender() == 0)
            tv_gender_age.setBackgroundResource(R.drawable.icon_male);

        // WeChat avatars are used as they are, other avatars get the thumbnail suffix
        if (!TextUtils.equals((String) avatar.getTag(), mFriend.getAvatar())) {
            // Runs only when the tag differs from the new address. For example, "u1" loads as
            // "u1_180x180.jpeg", while an address containing the qlogo host is loaded unchanged.
            ImageCache.getInstance().displayImage(mFriend.getAvatar() + (mFriend.getAvatar().indexOf("thirdwx.qlogo.cn") < 0 ? "_180x180.jpeg" : ""), avatar);
            // Saved so the next bind of the same address skips the reload.
            avatar.setTag(mFriend.getAvatar());
        }
        // Only the value 1 shows the new-user badge; any other value hides it.
        if (mFriend.getIsnew() == 1) {
            ivNewUser.setVisibility(View.VISIBLE);
        } else {
            ivNewUser.setVisibility(View.GONE);
        }

        // A nonzero room id shows the live marker and sets the avatar border width to 5. Zero
        // removes both, so neither carries over to a recycled row.
        if (mFriend.getRoomid() != 0) {
            ivLive.setVisibility(View.VISIBLE);
            avatar.setBorderWidth(5);
        } else {
            avatar.setBorderWidth(0);
            ivLive.setVisibility(View.GONE);

        }


        // The level is formatted into the level_pattern string, and ToolUtil picks the badge
        // background from the same level.
        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern, mFriend.getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(mFriend.getLevel()));

        FamilyLogic familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        // The family tag is shown only for JOINED status. FAMILY_OWNER and FAMILY_VP each get
        // their own background and text color, and every other level gets the default pair.
        FamilyEnum.UserStatus userStatus = familyLogic.getUserStatus(mFriend);
        FamilyEnum.UserLevel userLevel = familyLogic.getUserLevel(mFriend);

        if (userStatus == FamilyEnum.UserStatus.JOINED) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setText(mFriend.getFamily().getName());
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
        long currentTime = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted tap fall into the empty branch and are dropped.
        // For example, with the last accepted tap at 10000 ms, a tap at 10400 ms is ignored and a
        // tap at 10500 ms goes through.
        if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {

        } else if (mFriend != null) {
            // Only accepted taps update the timestamp, so a burst of fast taps does not keep
            // extending the block.
            lastClickTime = currentTime;
            NotificationCenter.INSTANCE.getObserver(RelationClickListener.class).onClickListener(mFriend.getRoomid(), mFriend.getRoomLock(), mFriend.getUserID());
        }
    }
}
