/*
 * Shows one ranking board whose kind is chosen by setRankType. Row 0 holds the viewer's own rank,
 * and the other rows hold ranked users, families or rooms. getItemViewType turns the rank type and
 * position into a view type, onCreateChildViewHolder maps that type to a holder class, and
 * onBindViewHolder casts the item to the matching entity. setRankType must match the data loaded
 * by setItems, because the casts depend on it.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.ui.holder.MyRankHolder;
import com.raldelor.jiuban.ui.holder.RankFamilyHolder;
import com.raldelor.jiuban.ui.holder.RankListHolder;
import com.raldelor.jiuban.ui.holder.RankRoomHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RankListAdapter extends PullToLoadAdapter<Object> {
    /**
     * The three own-rank types use 10 to 12 so they differ from rank_type values such as 2 and 3,
     * which the other rows use directly as their view type.
     */
    public static final int MY_USER_RANK = 10;
    public static final int MY_FAMILY_RANK = 11;
    public static final int MY_ROOM_RANK = 12;
    private int rank_type = 0;

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the own-rank row: rank_type 2 gives MY_FAMILY_RANK, 3 gives MY_ROOM_RANK, and
        // anything else gives MY_USER_RANK. Other rows return rank_type itself, so with rank_type
        // 1, row 0 is type 10 and row 4 is type 1.
        if(position == 0){
            if(rank_type == 2){
                return MY_FAMILY_RANK;
            }else if(rank_type == 3){
                return MY_ROOM_RANK;
            }else{
                return MY_USER_RANK;
            }
        }else{
            return rank_type;
        }
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if(viewType == MY_USER_RANK || viewType == MY_FAMILY_RANK|| viewType == MY_ROOM_RANK) {
            return MyRankHolder.build(parent);
        }else if(viewType == 2){
            return RankFamilyHolder.build(parent);
        }else if(viewType == 3){
            return RankRoomHolder.build(parent);
        }else{
            return RankListHolder.build(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == MY_USER_RANK){
            RankList.MyRankEntity entity = (RankList.MyRankEntity)getItem(position);
            MyRankHolder userRankHolder = (MyRankHolder) holder;
            userRankHolder.setData(entity, MY_USER_RANK);
        } else if(getItemViewType(position) == MY_FAMILY_RANK){
            RankList.MyRankEntity entity = (RankList.MyRankEntity)getItem(position);
            MyRankHolder familyRankHolder = (MyRankHolder) holder;
            familyRankHolder.setData(entity, MY_FAMILY_RANK);
        }else if(getItemViewType(position) == MY_ROOM_RANK){
            RankList.MyRankEntity entity = (RankList.MyRankEntity)getItem(position);
            MyRankHolder roomRankHolder = (MyRankHolder) holder;
            roomRankHolder.setData(entity, MY_ROOM_RANK);
        }else if(getItemViewType(position) == 2){
            RankList.FamilyRankEntity entity = (RankList.FamilyRankEntity)getItem(position);
            RankFamilyHolder rankFamilyHolder = (RankFamilyHolder) holder;
            rankFamilyHolder.setData(entity);
        }else if(getItemViewType(position) == 3){
            RankList.RoomRankEntity entity = (RankList.RoomRankEntity)getItem(position);
            RankRoomHolder rankRoomHolder = (RankRoomHolder) holder;
            rankRoomHolder.setData(entity);
        }else{
            // This default branch covers any rank_type other than 2 or 3. The view type, equal to
            // rank_type here, is passed on to the holder.
            RankList.UserRankEntity entity = (RankList.UserRankEntity)getItem(position);
            RankListHolder rankListHolder = (RankListHolder) holder;
            rankListHolder.setData(entity, getItemViewType(position));
        }
    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

    public void setItems(RankList rankList) {
        // Clearing first and then adding the own rank puts it at position 0, which is what
        // getItemViewType and the casts in onBindViewHolder expect.
        datas.clear();
        addItem(rankList.getMyRank());
        addItems(rankList);
    }

    public void addItems(RankList rankList) {
        // Appends the next page after the rows already held and leaves row 0 in place.
        datas.addAll(rankList.getList());
        notifyDataSetChanged();
    }

    public void setItems(RankList.FamilyList rankList) {
        datas.clear();
        // For families the own-rank row comes from getFamilyRank rather than getMyRank.
        addItem(rankList.getFamilyRank());
        addItems(rankList);
    }

    public void addItems(RankList.FamilyList rankList) {
        datas.addAll(rankList.getList());
        notifyDataSetChanged();
    }

    public void setItems(RankList.RoomRankList rankList) {
        datas.clear();
        addItem(rankList.getMyRank());
        addItems(rankList);
    }

    public void addItems(RankList.RoomRankList rankList) {
        datas.addAll(rankList.getList());
        notifyDataSetChanged();
    }

    public void setRankType(int rankType){
        this.rank_type = rankType;
    }

}
