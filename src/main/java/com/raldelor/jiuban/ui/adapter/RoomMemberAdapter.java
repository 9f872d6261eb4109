/*
 * Lists room members through RoomMemberHolder, passing the memberType given at construction to
 * every bind. setItems refreshes the list and redraws only when the content differs, and addItems
 * grows it. removeMember, setMemberLevel, cancelMemberLevel and setFollowRelation each look up one
 * member by user ID and change that entry in place.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.ui.holder.RoomMemberHolder;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class RoomMemberAdapter extends PullToLoadAdapter<RoomMember>{

    private int memberType;
    private static final String TAG = "RoomMemberAdapter";

    public RoomMemberAdapter(int memberType){
        this.memberType=memberType;
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_room_member, viewGroup, false);
        return new RoomMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Logs.d(TAG, "onBindViewHolder postion:" + position);
        ((RoomMemberHolder) viewHolder).setData(getItem(position),memberType);

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void setItems(List<RoomMember> list) {
        // Compares before touching datas, so a refresh that returns the same members causes no
        // full redraw. When the lists differ, the contents are copied into the adapter's own list
        // rather than keeping the caller's list.
        if (this.checkMemberChanged(list)) {
            datas.clear();
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * The lists differ when their sizes differ or when any position holds a member that is not
     * equal by equals; the same members in another order count as a change.
     */
    private boolean checkMemberChanged(List<RoomMember> list) {
        if (list.size() != datas.size()){
            return true;
        }
        for(int i=0;i<datas.size();i++){
            if (!datas.get(i).equals(list.get(i))) return true;
        }
        return false;
    }
    public void addItems(List<RoomMember> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }
    public void removeMember(long userID){
        for(RoomMember roomMember:datas){
            if (roomMember.getUser().getUserID()==userID){
                // Breaking right after the removal stops the for-each loop before it advances over
                // the changed list; only the first member with that ID is removed.
                datas.remove(roomMember);
                notifyDataSetChanged();
                break;
            }
        }
    }
    public void setMemberLevel(long userID,int level){
        for(int i=0;i<this.datas.size();i++){
            if (datas.get(i).getUser().getUserID()==userID){
                datas.get(i).setRoomlevel(level);
                notifyItemChanged(i);
                break;
            }
        }
    }
    public void cancelMemberLevel(long userID){
        for(int i=0;i<this.datas.size();i++){
            if (datas.get(i).getUser().getUserID()==userID){
                datas.get(i).setRoomlevel(0);
                notifyItemChanged(i);
                break;
            }
        }
    }
    public void setFollowRelation(long to_id) {
        for(int i=0;i<this.datas.size();i++){
            if (datas.get(i).getUser().getUserID()==to_id){
                //原先关注关系 0:表示尚未关注 1/2:表示关注了 3:互相关注
                int relation=datas.get(i).getUser().getFriendship();
                // Only 0 becomes 1 and 2 becomes 3, while 1 and 3 stay as they are. No notify call
                // follows, so the row shows the new relation at its next bind.
                if (relation==0) {
                    datas.get(i).getUser().setFriendship(1);
                }
                else if (relation==2){
                    datas.get(i).getUser().setFriendship(3);
                }
                break;
            }
        }
    }
}
