/*
 * Shows a family ranking: position 0 holds the current user's own rank entry, and every later
 * position holds a ranked user entry. setItems fills both from a RankList, addItems appends later
 * pages of ranked users, and a tap on a ranked row passes that row's user to an optional listener.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.holder.FamilyRelationLineHolder;
import com.raldelor.jiuban.ui.holder.MyRankHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

/**
 * Description : 家族成员排行  adapter
 */

public class FamilyRankListAdapter extends PullToLoadAdapter<Object> {

    /**
     * View type of the own-rank row; the other rows use the current rank type's value as their
     * view type.
     */
    public static final int MY_USER_RANK = 10;
    private int rank_type = FamilyEnum.UserRankTypeEnum.CHARM.value();
    private OnItemClickListener onClickListener;

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return MY_USER_RANK;
        } else {
            return rank_type;
        }
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MY_USER_RANK) {
            return MyRankHolder.build(parent);
        } else {
            return FamilyRelationLineHolder.build(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on setItems having put a MyRankEntity at position 0 and only
        // UserRankEntity objects after it.
        if (getItemViewType(position) == MY_USER_RANK) {
            RankList.MyRankEntity entity = (RankList.MyRankEntity) getItem(position);
            MyRankHolder myRankHolder = (MyRankHolder) holder;
            myRankHolder.setData(entity, MY_USER_RANK);
        } else {
            final RankList.UserRankEntity entity = (RankList.UserRankEntity) getItem(position);
            FamilyRelationLineHolder lineHolder = (FamilyRelationLineHolder) holder;
            // Passes rank_type, taken from the view type, to the holder along with the entity.
            lineHolder.setData(entity, getItemViewType(position));
            lineHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener!=null)
                            onClickListener.onClick(entity.getUser());
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Order matters: the own-rank entry is added before the list so that it lands at position 0,
     * and addItems then notifies once.
     */
    public void setItems(RankList items) {
        datas.clear();
        addItem(items.getMyRank());
        addItems(items);
    }

    /**
     * Appends only the ranked users of a later page; that page's own-rank entry is ignored.
     */
    public void addItems(RankList items) {
        datas.addAll(items.getList());
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; only rows bound afterwards use the new type.
     */
    public void setRankType(FamilyEnum.UserRankTypeEnum type) {
        rank_type = type.value();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        onClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(UserInfo user);
    }
}
