/*
 * Lists UserInfo members with a single view type built by FamilyMember2LineHolder; the last row
 * gets a full divider and the others an inset one. Besides appending pages, it edits members in
 * place by user ID. Removal drops the first match and redraws the whole list, while the two
 * level-change methods set the matched member's family level and redraw only that row.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.ui.holder.FamilyMember2LineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class FamilySearchAdapter extends PullToLoadAdapter<UserInfo> {

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return FamilyMember2LineHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyMember2LineHolder memberHolder = (FamilyMember2LineHolder) holder;
        UserInfo userInfo = getItem(position);

        memberHolder.setData(userInfo);
        // Last-row check: with 3 members, only position 2 shows fullDivider, and positions 0 and 1
        // show paddingleftDivider.
        if(getItemCount() == position + 1) {
            memberHolder.fullDivider.setVisibility(View.VISIBLE);
            memberHolder.paddingleftDivider.setVisibility(View.GONE);
        } else {
            memberHolder.fullDivider.setVisibility(View.GONE);
            memberHolder.paddingleftDivider.setVisibility(View.VISIBLE);
        }
    }

    public void addItems(List<UserInfo> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returning straight after remove ends the for-each loop, so the iterator is never advanced
     * over the shrunken list. Only the first member with a matching ID is removed.
     */
    public void removeMember(UserInfo userInfo) {
        for (UserInfo member : this.datas) {
            if (userInfo.getUserID() == member.getUserID()) {
                this.datas.remove(member);
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Sets the first matching member's family level to 2 and refreshes that single row. Later
     * entries with the same ID are left as they are.
     */
    public void promotMember(UserInfo userInfo) {
        for (int i = 0; i < this.datas.size(); i++) {
            if (this.datas.get(i).getUserID() == userInfo.getUserID()) {
                this.datas.get(i).getFamily().setFamilylevel(2);
                this.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Uses the same first-match search as promotMember, but sets the level to 0.
     */
    public void fireMember(UserInfo userInfo) {
        for (int i = 0; i < this.datas.size(); i++) {
            if (this.datas.get(i).getUserID() == userInfo.getUserID()) {
                this.datas.get(i).getFamily().setFamilylevel(0);
                this.notifyItemChanged(i);
                return;
            }
        }
    }
}
