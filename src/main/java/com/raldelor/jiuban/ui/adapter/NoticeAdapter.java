/*
 * Binds NoticeList.NoticeEntity rows into NoticeHolder views inflated from item_notify.
 * setUnreadCount tells the adapter how many rows at the top are unread, and onBindViewHolder gives
 * those rows a lighter background. findFamilyItemPostion looks up a notice by its apply id and
 * entry.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.NoticeList;
import com.raldelor.jiuban.ui.holder.NoticeHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class NoticeAdapter extends PullToLoadAdapter<NoticeList.NoticeEntity> {
    /**
     * Number of leading rows drawn as unread; 0 means none. It is only read at bind time, so rows
     * already on screen keep their background until they are rebound.
     */
    private int unreadCount = 0;
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify, parent, false);

        return new NoticeHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeList.NoticeEntity noticeEntity = datas.get(position);
        NoticeHolder noticeHolder = (NoticeHolder) holder;
        noticeHolder.setData(noticeEntity);

        if(getItemCount() == position + 1){
            noticeHolder.full_divider.setVisibility(View.VISIBLE);
            noticeHolder.paddingleft_divider.setVisibility(View.GONE);
        } else {
            noticeHolder.full_divider.setVisibility(View.GONE);
            noticeHolder.paddingleft_divider.setVisibility(View.VISIBLE);
        }

        // With unreadCount 3, positions 0 to 2 get linear_selector_light and positions 3 onward
        // get linear_selector.
        if(position < unreadCount){
            holder.itemView.setBackgroundResource(R.drawable.linear_selector_light);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.linear_selector);
        }
    }

    /**
     * 是否有家族申请Item
     */
    public int findFamilyItemPostion(long applyId, String entry) {
        // Linear scan that returns the first index whose notice type is 10 and whose content
        // matches both applyId and sameEntry, or -1 when none does. TextUtils.equals treats two
        // null entries as equal.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getNoticeType() == 10) {
                if (datas.get(i).getNoticeContent().getApplyId() == applyId && TextUtils.equals(datas.get(i).getNoticeContent().getSameEntry(), entry)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setUnreadCount(int count){
        this.unreadCount = count;
    }
}
