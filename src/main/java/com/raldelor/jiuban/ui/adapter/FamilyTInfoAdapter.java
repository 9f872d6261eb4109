/*
 * Shows Family.BonusUserEntity rows through FamilyBonusUserLineHolder and passes every row the
 * same Family.ManagerResult along with its entry. The manager result and the entries arrive
 * separately, and each arrival triggers a full redraw so all rows are rebound against the current
 * pair.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.holder.FamilyBonusUserLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class FamilyTInfoAdapter extends PullToLoadAdapter<Family.BonusUserEntity> {


    /**
     * Null until setManagerResult is called, so rows bound before then receive null as their
     * manager result.
     */
    private Family.ManagerResult manager_list=null;


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return FamilyBonusUserLineHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyBonusUserLineHolder bonusUserHolder = (FamilyBonusUserLineHolder) holder;
        Family.BonusUserEntity rankInfo = getItem(position);


        bonusUserHolder.setData(getItem(position),manager_list);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public void setManagerResult(Family.ManagerResult manager_list) {
        this.manager_list=manager_list;
        notifyDataSetChanged();
    }

    /**
     * Clearing before delegating to addItems makes this a replace. A null list leaves the adapter
     * empty but still refreshes the view.
     */
    @Override
    public void setItems(List<Family.BonusUserEntity> list) {
        datas.clear();
        addItems(list);
    }

    public void addItems(List<Family.BonusUserEntity> list){
        if(list != null){
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }
}
