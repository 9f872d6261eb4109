/*
 * Shows the members of an OpenIM tribe in a pull-to-load list. Each row shows the display name, an
 * avatar taken from the cached contact, and a role badge. The last row gets a full-width divider
 * and the other rows an indented one, and clicks are forwarded to an optional listener. The badge
 * is chosen in order: the owner label when the user id equals host, the manager label when
 * OpenImHelper.isManager is true, otherwise a title from the cached profile, which is fetched when
 * missing. setHost must be called before binding for the owner to be recognised, since host
 * defaults to 0.
 */
package com.raldelor.jiuban.ui.openim.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.OpenImExtra;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.logic.OpenImContactLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class TribeMemberAdapter extends PullToLoadAdapter<YWTribeMember> {
    private OnItemClickListener itemClickListener;
    /**
     * Owner's user id as an int; it is compared with each member's string id through
     * String.valueOf.
     */
    private int host;

    public TribeMemberAdapter() {
        super();
    }

    public void setHost(int host) {
        this.host = host;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<YWTribeMember> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return TribeMemberHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final YWTribeMember member = getItem(position);
        if (member == null) return;
        TribeMemberHolder memberHolder = (TribeMemberHolder) holder;
        memberHolder.setNick(member.getTribeMemberShowName(false));
        // With no contact, setAvatar(null) still replaces a recycled holder's previous avatar,
        // because its tag then differs from null.
        IYWContact contact = OpenImHelper.getContact(member.getUserId(), member.getAppKey());
        if (contact != null) {
            memberHolder.setAvatar(contact.getAvatarPath());
        } else {
            memberHolder.setAvatar(null);
        }
        // Example: with host 12345, a member whose id is "12345" gets the owner badge.
        if (member.getUserId().equals(String.valueOf(host))) {
            //群主
            memberHolder.setRole("群主", R.color.family_icon_name_ow, R.drawable.family_name_bg);
        } else if (OpenImHelper.isManager(member)) {
            //管理员
            memberHolder.setRole("管理员", R.color.family_icon_name_vp, R.drawable.family_vp_bg);
        } else {
            // When the profile is not cached yet, a fetch is requested and this bind shows no
            // badge. The title can only appear on a later bind, once the profile is cached.
            YWProfileInfo profileInfo = OpenImHelper.getProfileCacheUtil().getProfileInfo(member.getUserId(), member.getAppKey());
            if (profileInfo == null) {
                //获取头衔
                AppLogic.INSTANCE.getLogic(OpenImContactLogic.class).fetchUserProfile(member.getUserId());
                memberHolder.setRole(null, 0, 0);
            } else {
                OpenImExtra userExtra = OpenImHelper.toOpenImExtra(profileInfo);
                if (userExtra != null && !TextUtils.isEmpty(userExtra.getTitle())) {
                    // A title of type DEFAULT gets one background, and any other type gets the
                    // custom-title background.
                    if (FamilyEnum.FamilyUserTitleType.valueOf(userExtra.getType()) == FamilyEnum.FamilyUserTitleType.DEFAULT) {
                        memberHolder.setRole(userExtra.getTitle(), R.color.family_icon_name_ow, R.drawable.bg_chatting_detail_item_title);
                    } else {
                        memberHolder.setRole(userExtra.getTitle(), R.color.family_icon_name_ow, R.drawable.bg_chatting_detail_item_title_cus);
                    }
                } else {
                    //普通成员
                    memberHolder.setRole(null, 0, 0);
                }
            }
        }

        // Example: with 5 items, position 4 is last and gets the full divider, while positions 0
        // to 3 get the indented one.
        if (getItemCount() == position + 1) {
            memberHolder.fullDivider.setVisibility(View.VISIBLE);
            memberHolder.paddingleftDivider.setVisibility(View.GONE);
        } else {
            memberHolder.fullDivider.setVisibility(View.GONE);
            memberHolder.paddingleftDivider.setVisibility(View.VISIBLE);
        }

        // itemClickListener is read when the click happens, so a listener set after binding still
        // receives clicks from rows that are already shown.
        memberHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, member);
                }
            }
        });
    }

    public static class TribeMemberHolder extends PullToLoadViewHolder {
        TextView tvNick;
        TextView tvRole;
        public View fullDivider;
        public View paddingleftDivider;
        CircleImageView ivAvatar;

        public TribeMemberHolder(View parent) {
            super(parent);
            ButterKnife.bind(this, parent);
        }

        public static TribeMemberHolder build(ViewGroup parent) {
            View root = inflate(parent, R.layout.item_tribe_member);
            return new TribeMemberHolder(root);
        }

        public void setAvatar(String url) {
            // The tag stores the last loaded URL so rebinding the same avatar does not reload it;
            // a change, including to null, loads with img_room_default as the placeholder.
            if (!TextUtils.equals((String) ivAvatar.getTag(), url)) {
                ImageCache.getInstance().displayImage(url, ivAvatar, R.drawable.img_room_default);
                ivAvatar.setTag(url);
            }
        }

        public void setNick(String nick) {
            tvNick.setText(nick);
        }

        public void setRole(String role, int textColorRes, int backgroundRes) {
            // Null or empty hides the badge. The colour and background are applied only when a
            // role is shown, so the 0 resource ids that callers pass for "no role" are never used.
            if (TextUtils.isEmpty(role)) {
                tvRole.setVisibility(View.GONE);
            } else {
                tvRole.setText(role);
                tvRole.setVisibility(View.VISIBLE);
                tvRole.setBackgroundResource(backgroundRes);
                tvRole.setTextColor(ToolUtil.getColor(textColorRes));
            }

        }
    }

    /**
     * Receives the clicked row view and its member; it is set through setItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, YWTribeMember member);
    }
}
