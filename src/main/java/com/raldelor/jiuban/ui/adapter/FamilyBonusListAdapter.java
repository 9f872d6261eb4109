/*
 * Lists family red-envelope bonuses and passes taps to an optional listener: a tap on the row goes
 * to onBonusItemClick, and a tap on its get button goes to onBonusGainClick. setStatus marks one
 * bonus as finished by ID, setItems replaces the list and addItems appends a page.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.holder.FamilyBonusLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

/**
 * Description : 家族红包列表 adapter
 */

public class FamilyBonusListAdapter extends PullToLoadAdapter<Family.BonusEntity> {

    private OnItemClickListener onClickListener;

    /**
     * Marks only the first bonus with this ID as DONE, then redraws the whole list; an unknown ID
     * changes nothing.
     */
    public void setStatus(int id) {
        for (Family.BonusEntity info : datas) {
            if (info.getId() == id) {
                info.setStatus(FamilyEnum.BonusStatus.DONE.value());
                notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return FamilyBonusLineHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FamilyBonusLineHolder mholder = (FamilyBonusLineHolder) holder;
        final Family.BonusEntity info = getItem(position);
        mholder.setData(getItem(position));

        // Both listeners are set again on each bind, so a recycled row reports the bonus it now
        // shows. onClickListener is checked at tap time, so a listener set after binding still
        // receives taps.
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onBonusItemClick(info);
                }
            }
        });
        mholder.btnGetBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onBonusGainClick(info);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears first and leaves the single notify to addItems.
     */
    @Override
    public void setItems(List<Family.BonusEntity> items) {
        datas.clear();
        addItems(items);
    }

    public void addItems(List<Family.BonusEntity> items) {
        datas.addAll(items);
        notifyDataSetChanged();
    }


    public void setItemOnClickListener(OnItemClickListener listener) {
        onClickListener = listener;
    }

    public interface OnItemClickListener {
        void onBonusItemClick(Family.BonusEntity bonus);

        void onBonusGainClick(Family.BonusEntity bonus);
    }
}
