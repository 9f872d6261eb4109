/*
 * Shows FamilyRoomAdd entries as rows inflated from item_family_room_add and bound through
 * FamilyRoomAddHolder, with each row's divider chosen by whether it is the last row. notifyItem
 * copies a selection value from an outside copy into the stored entries that have the same user
 * ID, and redraws only those rows. The row count is read straight from the backing list.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.family.bean.FamilyRoomAdd;
import com.raldelor.jiuban.ui.holder.FamilyRoomAddHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class FamilyRoomAddAdapter extends PullToLoadAdapter<FamilyRoomAdd> {

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent,
                                                        int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_family_room_add, parent, false);
        return new FamilyRoomAddHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyRoomAdd data = getItem(position);
        FamilyRoomAddHolder familyroomaddHolder = (FamilyRoomAddHolder) holder;
        familyroomaddHolder.setData(data);
        // Only the final row shows the full-width divider and hides the inset one. For example,
        // with 5 entries, position 4 gets the full divider and positions 0 to 3 get the inset
        // divider.
        if(getItemCount()==position+1) {
            familyroomaddHolder.full_divider.setVisibility(View.VISIBLE);
            familyroomaddHolder.paddingleft_divider.setVisibility(View.GONE);
        }else{
            familyroomaddHolder.full_divider.setVisibility(View.GONE);
            familyroomaddHolder.paddingleft_divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies only the select value, not the whole object, into every stored entry whose user ID
     * matches the argument's. The loop does not stop at the first match, so duplicates all update
     * and each one gets its own notifyItemChanged. No match means no change and no redraw.
     */
    public void notifyItem(FamilyRoomAdd data){
        for(int i=0;i < datas.size();i++)
        {
            FamilyRoomAdd item=datas.get(i);
            if(item.getUser().getUserID()==data.getUser().getUserID())
            {
                datas.get(i).setSelect(data.getSelect());
                notifyItemChanged(i);
            }
        }
    }

    public void addItems(List<FamilyRoomAdd> items) {
        addAll(items);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
