/*
 * Lists recommended families, binding each row through FamilyRecommendLineHolder together with the
 * current recommend type, and passes a tapped row's family to an optional listener. setItems
 * replaces the list and addItems appends a page, each with one full redraw.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.holder.FamilyRecommendLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

/**
 * Description : 家族推荐列表  adapter
 */

public class FamilyRecommendListAdapter extends PullToLoadAdapter<Family.FamilyEntity> {

    /**
     * Starts as the ALL type; setRankType changes it without redrawing, so only rows bound
     * afterwards see the new value.
     */
    private int rank_type = FamilyEnum.RecommendType.ALL.value();
    private OnItemClickListener onClickListener;


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return FamilyRecommendLineHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Family.FamilyEntity entity = getItem(position);
        FamilyRecommendLineHolder recommendHolder = (FamilyRecommendLineHolder) holder;
        recommendHolder.setData(entity, rank_type);
        // The listener is replaced on each bind, so a recycled row reports the family it now
        // shows, and the null check happens at tap time.
        recommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(entity);
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears before appending so old and new families are never mixed; addItems does the redraw.
     */
    @Override
    public void setItems(List<Family.FamilyEntity> items) {
        datas.clear();
        addItems(items);
    }

    public void addItems(List<Family.FamilyEntity> items) {
        datas.addAll(items);

        notifyDataSetChanged();
    }


    public void setRankType(FamilyEnum.RecommendType type) {
        rank_type = type.value();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        onClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(Family.FamilyEntity family);
    }
}
