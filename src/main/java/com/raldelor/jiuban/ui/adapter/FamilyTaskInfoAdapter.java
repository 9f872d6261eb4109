/*
 * Shows UserInfo rows through FamilyRelationLineHolder. setItems replaces the backing list and
 * addItems appends to it, and both force a full redraw. The adapter also keeps a task type value
 * that setTaskType overwrites.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.holder.FamilyRelationLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class FamilyTaskInfoAdapter extends PullToLoadAdapter<UserInfo> {

    /**
     * Starts as the SIGN task type's value. setTaskType changes it without notifying the view.
     */
    private int type = FamilyEnum.TaskType.SIGN.value();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return FamilyRelationLineHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyRelationLineHolder memberHolder = (FamilyRelationLineHolder) holder;
        UserInfo rankInfo = getItem(position);

        memberHolder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void setItems(List<UserInfo> list) {
        datas.clear();
        addItems(list);
    }

    /**
     * addAll here needs a non-null list. setItems passes its argument straight through, so it has
     * the same precondition after it has already cleared the list.
     */
    public void addItems(List<UserInfo> list){
        datas.addAll(list);
        notifyDataSetChanged();
    }
    
    public void setTaskType(int type) {
        this.type = type;
    }
}
