/*
 * Shows family managers and ordinary members as one sectioned list, kept in two separate lists
 * rather than the inherited data list. Row positions are worked out from the two sizes: a manager
 * header at 0, then the managers, then a member header and the members, and the member header
 * appears only when there are members. Promoting or dismissing a user changes their family level
 * and moves them from one list to the other.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.ui.holder.FamilyMember2LineHolder;
import com.raldelor.jiuban.ui.holder.FamilySectionHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 家族成员列表 adapter
 */

public class FamilyMember2Adapter extends PullToLoadAdapter<Object> {

    /**
     * The four values from 11 to 14 are the view types that getItemViewType returns.
     */
    public static final int FM_SEARCH = 10;
    public static final int FM_MANAGER_SECTION=11;
    public static final int FM_MANAGER=12;
    public static final int FM_MEMBER_SECTION=13;
    public static final int FM_MEMBER=14;
    private List<UserInfo> managers = new ArrayList<>();
    private List<UserInfo> members = new ArrayList<>();
    /**
     * Linear search of the managers by user ID; members are not checked.
     */
    public boolean isManagers(int userid) {
        for (UserInfo item : managers) {
            if (item.getUserID() == userid) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, with 2 managers and 3 members: position 0 is the manager header, 1 and 2 are
     * managers, 3 is the member header and 4 to 6 are members.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==0) {
            return FM_MANAGER_SECTION;
        }
        else if(position<= getManagerCount()) {
            return FM_MANAGER;
        }
        else if(position== getManagerCount()+1) {
            return FM_MEMBER_SECTION;
        }
        else {
            return FM_MEMBER;
        }

    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if (viewType==FM_MANAGER_SECTION || viewType==FM_MEMBER_SECTION) {
            return FamilySectionHolder.build(parent);
        }
        else {
            return FamilyMember2LineHolder.build(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type==FM_MANAGER_SECTION) {
            ((FamilySectionHolder) holder).setData("管理员");
        } else if (type == FM_MEMBER_SECTION) {
            ((FamilySectionHolder) holder).setData("成员");
        } else {
            FamilyMember2LineHolder mholder = (FamilyMember2LineHolder) holder;
            if (type == FM_MANAGER) {
                mholder.setData(getManagerItem(position));
            } else {
                mholder.setData(getMemberItem(position));
            }

            // position == getManagerCount() is the last manager row, so it shows no divider, and
            // because this branch comes first, the last manager keeps no divider even when there
            // are no members. With no managers this is position 0, which is a header row and never
            // reaches this code.
            if (position == getManagerCount()) {
                mholder.fullDivider.setVisibility(View.GONE);
                mholder.paddingleftDivider.setVisibility(View.GONE);
            } else if (getItemCount() == position + 1) {
                mholder.fullDivider.setVisibility(View.VISIBLE);
                mholder.paddingleftDivider.setVisibility(View.GONE);
            } else {
                mholder.fullDivider.setVisibility(View.GONE);
                mholder.paddingleftDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    // 管理员分组标题总是显示，成员分组标题只在有成员时显示
    @Override
    public int getItemCount() {
        // With 2 managers and 3 members this gives 2 + 3 + 2 = 7 rows; with no members it gives 2
        // + 0 + 1 = 3.
        return getManagerCount()+getMemberCount()+ (getMemberCount()>0?2:1);
    }

    @Override
    public int getAdapterItemCount() {
        return getManagerCount()+getMemberCount()+ (getMemberCount()>0?2:1);
    }

    /**
     * Does not notify the view; setMembers, which always notifies, redraws the rows afterward.
     */
    public void setManagers(List<UserInfo> items) {
        managers.clear();
        if (items==null) return;
        managers.addAll(items);
    }

    public void setMembers(List<UserInfo> items) {
        members.clear();
        if (items==null) { notifyDataSetChanged(); return; }
        members.addAll(items);
        notifyDataSetChanged();
    }

    public void addMembers(List<UserInfo> items) {
        if (items==null) return;
        members.addAll(items);
        notifyDataSetChanged();
    }

    public int getManagerCount() {
        return managers==null?0: managers.size();
    }

    public int getMemberCount() {
        return members==null?0: members.size();
    }

    /**
     * Subtracts the manager header, so row 1 maps to managers.get(0).
     */
    public UserInfo getManagerItem(int position) {
        return managers.get(position-1);
    }

    /**
     * Subtracts the managers and both headers; with 2 managers, row 4 maps to members.get(0).
     */
    public UserInfo getMemberItem(int position) {
        position = position-managers.size()-2;
        return members.get(position);
    }

    /**
     * Members are searched before managers, and only the first match in either list is removed;
     * the return or break ends each loop right after the removal.
     */
    public void removeMember(UserInfo info) {
        for (UserInfo item : members) {
            if (item.getUserID() == info.getUserID()) {
                members.remove(item);
                notifyDataSetChanged();
                return;
            }
        }
        for (UserInfo item : managers) {
            if (item.getUserID() == info.getUserID()) {
                managers.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * The member's row before removal is managers.size() + i + 2; for example, with 2 managers, i
     * = 1 is row 5. The promoted user is appended after the existing managers.
     */
    public void promotManager(UserInfo info) {
        for (int i=0;i< members.size();i++) {
            if (members.get(i).getUserID() == info.getUserID()) {
                members.get(i).getFamily().setFamilylevel(2);
                UserInfo promoted = members.remove(i);
                notifyItemChanged(managers.size()+i+2);
                managers.add(promoted);
                // After the add, the rows between the manager section and the old member row
                // shift, and the member header may disappear, so refresh the whole list.
                notifyDataSetChanged();
                return;
            }
        }
    }
    /**
     * The manager's row before removal is i + 1, just after the manager header; the demoted user
     * goes to the end of the members, and the whole list is then redrawn.
     */
    public void fireManager(UserInfo info) {
        for (int i=0;i <managers.size();i++) {
            if (managers.get(i).getUserID() == info.getUserID()) {
                managers.get(i).getFamily().setFamilylevel(0);
                UserInfo demoted = managers.remove(i);
                notifyItemChanged(i+1);
                members.add(demoted);
                notifyDataSetChanged();
                return;
            }
        }
    }
}
