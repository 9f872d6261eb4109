/*
 * Lists family members as FamilyMemberLineHolder rows and updates single members in place by user
 * ID: it can remove a member, raise one to family level 2, or set one back to level 0. The last
 * row draws a full-width divider and every other row an indented one.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.ui.holder.FamilyMemberLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

/**
 * Description : 家族成员列表 adapter
 */

public class FaimilyMemberAdapter extends PullToLoadAdapter<UserInfo> {
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return FamilyMemberLineHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyMemberLineHolder memberHolder = (FamilyMemberLineHolder) holder;
        memberHolder.setData(getItem(position));

        // getItemCount() == position + 1 picks out the final row; for example, with 5 items only
        // position 4 gets the full divider. Both visibilities are set each time because holders
        // are recycled.
        if (getItemCount() == position + 1) {
            memberHolder.fullDivider.setVisibility(View.VISIBLE);
            memberHolder.paddingleftDivider.setVisibility(View.GONE);
        } else {
            memberHolder.fullDivider.setVisibility(View.GONE);
            memberHolder.paddingleftDivider.setVisibility(View.VISIBLE);
        }
    }

    public void addItems(List<UserInfo> items) {
        datas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Stops right after the first removal, so the for-each loop does not go on iterating a list it
     * has just changed.
     */
    public void removeMember(UserInfo info) {
        for (UserInfo item : datas) {
            if (item.getUserID() == info.getUserID()) {
                datas.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Sets the first match's family level to 2 and redraws only that row; the member keeps its
     * position.
     */
    public void promotMember (UserInfo info){
        for (int i=0;i<datas.size();i++) {
            if (datas.get(i).getUserID() == info.getUserID()) {
                datas.get(i).getFamily().setFamilylevel(2);
                notifyItemChanged(i);
                break;
            }
        }
    }
    /**
     * Same lookup as promotMember, but sets the level to 0.
     */
    public void fireMember (UserInfo info){
        for (int i=0;i<datas.size();i++) {
            if (datas.get(i).getUserID() == info.getUserID()) {
                datas.get(i).getFamily().setFamilylevel(0);
                notifyItemChanged(i);
                break;
            }
        }
    }
}
