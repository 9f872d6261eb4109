/*
 * Shows InventFriends entries as rows inflated from item_invent_friend and bound through
 * InventFriendsHolder. Each row switches between a full and an inset divider depending on whether
 * it is last. notifyItem carries a selection value from an outside copy into every stored entry
 * with the same user ID and redraws only those rows.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.InventFriends;
import com.raldelor.jiuban.ui.holder.InventFriendsHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class InventFriendsAdapter extends PullToLoadAdapter<InventFriends> {

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent,
                                                        int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_invent_friend, parent, false);
        return new InventFriendsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InventFriends data = getItem(position);
        InventFriendsHolder friendsHolder = (InventFriendsHolder) holder;
        friendsHolder.setData(data);
        // Both dividers are set in each branch because holders are recycled. For example, with 2
        // entries, position 1 shows full_divider and position 0 shows paddingleft_divider.
        if(getItemCount()==position+1) {
            friendsHolder.full_divider.setVisibility(View.VISIBLE);
            friendsHolder.paddingleft_divider.setVisibility(View.GONE);
        }else{
            friendsHolder.full_divider.setVisibility(View.GONE);
            friendsHolder.paddingleft_divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the select value is copied, and scanning continues past a match, so duplicate user IDs
     * all update. If nothing matches, nothing is redrawn.
     */
    public void notifyItem(InventFriends data){
        for(int i=0;i < datas.size();i++)
        {
            InventFriends item=datas.get(i);
            if(item.getUser().getUserID()==data.getUser().getUserID())
            {
                datas.get(i).setSelect(data.getSelect());
                notifyItemChanged(i);
            }
        }
    }

    public void addItems(List<InventFriends> items) {
        addAll(items);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
