/*
 * Lists room members with ScoreRoomMemberHolder rows inflated from item_invent_friend. Entries are
 * appended through addItems, and notifyItem copies a member's selection state onto the matching
 * rows and redraws just those rows.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.ui.holder.ScoreRoomMemberHolder;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class ScoreRoomMemberAdapter extends PullToLoadAdapter<RoomMember>{
    private static final String TAG = "RoomMemberAdapter";

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invent_friend, viewGroup, false);
        return new ScoreRoomMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Logs.d(TAG, "onBindViewHolder postion:" + position);
        ((ScoreRoomMemberHolder) viewHolder).setData(getItem(position));

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void addItems(List<RoomMember> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Matches by user ID rather than by object, so the argument may be a different RoomMember
     * instance. The loop has no break, so every entry with that ID gets the new select value and
     * its own change notice.
     */
    public void notifyItem(RoomMember user){
        for(int i=0;i<datas.size();i++){
            if (datas.get(i).getUser().getUserID()==user.getUser().getUserID()){
                datas.get(i).setSelect(user.getSelect());
                notifyItemChanged(i);
            }
        }
    }
}
