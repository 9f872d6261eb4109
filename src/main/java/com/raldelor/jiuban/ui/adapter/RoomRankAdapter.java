/*
 * Builds one scrolling list out of four rankings held in a RoomRankResult: the day list, the day
 * ML list, the week list and the week ML list, in that order. Each section is a title row followed
 * by its entries, or by one empty row when the list is null or empty. getItemViewType maps a
 * position to a row type by comparing it with the running section sizes, and
 * onCreateChildViewHolder picks a holder class from that type. onBindViewHolder uses the same
 * boundaries to turn a position into a list index. The day section is cut to three entries plus a
 * more row until that row is clicked.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.RoomRankResult;
import com.raldelor.jiuban.ui.holder.RoomRankEmptyHolder;
import com.raldelor.jiuban.ui.holder.RoomRankItemHolder;
import com.raldelor.jiuban.ui.holder.RoomRankMoreHolder;
import com.raldelor.jiuban.ui.holder.RoomRankTitleHolder;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RoomRankAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "RoomRankAdapter";

    /**
     * View type codes: each section has a title, an item and an empty code, and only the day
     * section has a more code.
     */
    private static final int RANK_TODAY_TITLE=1;
    private static final int RANK_TODAY_ITEM=2;
    private static final int RANK_TODAY_MORE=3;//热门榜单超出3个时需要显示更多按钮

    private static final int RANK_TODAY_EMPTY=4;
    private static final int RANK_WEEK_TITLE=5;
    private static final int RANK_WEEK_ITEM=6;
    private static final int RANK_WEEK_EMPTY=7;

    private static final int RANK_TODAY_ML_TITLE=8;
    private static final int RANK_TODAY_ML_ITEM=9;
    private static final int RANK_TODAY_ML_EMPTY=10;
    private static final int RANK_WEEK_ML_TITLE=11;
    private static final int RANK_WEEK_ML_ITEM=12;
    private static final int RANK_WEEK_ML_EMPTY=13;

    private static final int TODAY_LIMIT_NUM=3;//热门榜单仅显示前3名
    /**
     * Shared placeholder that setInfos puts in place of a null list, so the count methods see an
     * empty section rather than null.
     */
    private static final List<RankList.UserRankEntity> EMPTY_LIST = new ArrayList<>();//空列表

    private RoomRankResult infos = new RoomRankResult();
    /**
     * Set to true once the more row is clicked. setInfos leaves it unchanged, so an expanded day
     * section stays expanded after new data arrives.
     */
    private boolean isShowMore = false;

    /**
     * Worked example: a collapsed day list of 5, an empty day ML list, a week list of 2 and a week
     * ML list of 1 give 5 + 2 + 3 + 2 = 12 rows. They are 0 day title, 1-3 day items, 4 more, 5
     * day ML title, 6 empty, 7 week title, 8-9 week items, 10 week ML title and 11 week ML item.
     */
    @Override
    public int getItemViewType(int position) {
        if (infos==null) return RANK_WEEK_ITEM;
        if (position==0) return RANK_TODAY_TITLE;
        // Inside the day section; when it is collapsed, its last position (4 with a limit of 3) is
        // the more row.
        if (position<getTodayItemCount()) {
            if (this.hasTodayRank()){
                if (this.hasMoreItem() && position==getTodayItemCount()-1){
                    return RANK_TODAY_MORE;
                }
                return RANK_TODAY_ITEM;
            }
            else return RANK_TODAY_EMPTY;
        }
        if (position<getTodayItemCount()+getTodayMLItemCount()){
            if (position==getTodayItemCount()) return RANK_TODAY_ML_TITLE;
            if (this.hasTodayMLRank()) {
                return RANK_TODAY_ML_ITEM;
            }
            else return RANK_TODAY_ML_EMPTY;
        }
        if (position<getTodayItemCount()+getTodayMLItemCount()+getWeekItemCount()){
            if (position==getTodayItemCount()+getTodayMLItemCount()) return RANK_WEEK_TITLE;
            if (this.hasWeekRank()) return RANK_WEEK_ITEM;
            else return RANK_WEEK_EMPTY;
        }
        // Anything past the third section belongs to the week ML section, whose first position is
        // its title.
        if (position==getTodayItemCount()+getTodayMLItemCount()+getWeekItemCount()) return RANK_WEEK_ML_TITLE;
        if (this.hasWeekMLRank()){
            return RANK_WEEK_ML_ITEM;
        }else{
            return RANK_WEEK_ML_EMPTY;
        }
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RANK_TODAY_TITLE || viewType == RANK_WEEK_TITLE
                || viewType == RANK_TODAY_ML_TITLE || viewType == RANK_WEEK_ML_TITLE) {
            return RoomRankTitleHolder.build(parent);
        }
        if (viewType == RANK_TODAY_ITEM || viewType == RANK_WEEK_ITEM
                || viewType == RANK_TODAY_ML_ITEM || viewType == RANK_WEEK_ML_ITEM) {
            return RoomRankItemHolder.build(parent);
        }
        if (viewType == RANK_TODAY_EMPTY || viewType == RANK_WEEK_EMPTY
                || viewType == RANK_TODAY_ML_EMPTY || viewType == RANK_WEEK_ML_EMPTY){
            return RoomRankEmptyHolder.build(parent);
        }
        // The only type left over from getItemViewType is RANK_TODAY_MORE, which gets the
        // more-button holder.
        return RoomRankMoreHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Logs.d(TAG, "onBindViewHolder postion:" + position);
        // The type is recomputed from the position, so binding follows the current section sizes;
        // empty rows get no data.
        int type = getItemViewType(position);
        if (type == RANK_TODAY_TITLE){
            ((RoomRankTitleHolder) viewHolder).setData(ToolUtil.getString(R.string.room_rank_today));
        } else if (type == RANK_TODAY_ML_TITLE) {
            ((RoomRankTitleHolder) viewHolder).setData(ToolUtil.getString(R.string.room_rank_ml_today));
        } else if (type == RANK_WEEK_TITLE) {
            ((RoomRankTitleHolder) viewHolder).setData(ToolUtil.getString(R.string.room_rank_week));
        } else if (type == RANK_WEEK_ML_TITLE) {
            ((RoomRankTitleHolder) viewHolder).setData(ToolUtil.getString(R.string.room_rank_ml_week));
        } else if (type == RANK_TODAY_ITEM) {
            ((RoomRankItemHolder) viewHolder).setData(this.getTodayItem(position), true);
        } else if (type == RANK_TODAY_ML_ITEM) {
            ((RoomRankItemHolder) viewHolder).setData(this.getTodayMLItem(position), false);
        } else if (type == RANK_WEEK_ITEM) {
            ((RoomRankItemHolder) viewHolder).setData(this.getWeekItem(position), true);
        } else if (type == RANK_WEEK_ML_ITEM) {
            ((RoomRankItemHolder) viewHolder).setData(this.getWeekMLItem(position), false);
        }else if (type == RANK_TODAY_MORE){
            ((RoomRankMoreHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking expands the day section: setShowMore drops the more row, and the
                    // full day list is shown on the redraw.
                    RoomRankAdapter.this.setShowMore(true);
                }
            });
        }
    }
    /**
     * The title sits at 0, so entry k is at position k + 1. An index outside the list yields null,
     * which is passed to the holder as is.
     */
    private RankList.UserRankEntity getTodayItem(int position) {
        int todayIndex=position-1;
        if (this.hasTodayRank() && infos.getDayRankList().size()>todayIndex) {
            return infos.getDayRankList().get(todayIndex);
        }
        return null;
    }
    private RankList.UserRankEntity getTodayMLItem(int position) {
        // Skips the whole day section plus the day ML title; with a collapsed day section of 5
        // rows, position 6 maps to index 0.
        int todayMLIndex=position-this.getTodayItemCount()-1;
        if (this.hasTodayMLRank() && infos.getDayMLRankList().size()>todayMLIndex){
            return infos.getDayMLRankList().get(todayMLIndex);
        }
        return null;
    }
    private RankList.UserRankEntity getWeekItem(int position) {
        // Example: position 8, with sections of 5 and 2 rows before it, gives 8 - 5 - 2 - 1 = 0,
        // the first week entry.
        int weekIndex=position-getTodayItemCount()-getTodayMLItemCount()-1;
        if (this.hasWeekRank() && infos.getWeekRankList().size()>weekIndex){
            return infos.getWeekRankList().get(weekIndex);
        }
        return null;
    }
    private RankList.UserRankEntity getWeekMLItem(int position) {
        int weekMLIndex = position - getTodayItemCount()-getTodayMLItemCount()-getWeekItemCount()-1;
        if (this.hasWeekMLRank() && infos.getWeekMLRankList().size() > weekMLIndex) {
            return infos.getWeekMLRankList().get(weekMLIndex);
        }
        return null;
    }

    /**
     * Both counts return the same sum of the four section sizes, so the total is never below 8,
     * even with no data.
     */
    @Override
    public int getItemCount() {
        return this.getTodayItemCount()+getWeekItemCount()+getTodayMLItemCount()+getWeekMLItemCount();
    }
    @Override
    public int getAdapterItemCount() {
        return this.getTodayItemCount()+getWeekItemCount()+getTodayMLItemCount()+getWeekMLItemCount();
    }

    public void setInfos(RoomRankResult info) {
        // Runs under the adapter's lock and always ends with a full redraw. A null result, or any
        // null list inside it, turns that section into a title plus an empty row.
        synchronized (this) {
            if (info == null) {
                this.infos.setDayRankList(EMPTY_LIST);
                this.infos.setDayMLRankList(EMPTY_LIST);
                this.infos.setWeekRankList(EMPTY_LIST);
                this.infos.setWeekMLRankList(EMPTY_LIST);
            } else {
                //热门榜单
                if (info.getDayRankList() == null) {
                    this.infos.setDayRankList(EMPTY_LIST);
                } else {
                    this.infos.setDayRankList(info.getDayRankList());
                }
                //热门魔力榜单
                if (info.getDayMLRankList()==null){
                    this.infos.setDayMLRankList(EMPTY_LIST);
                } else {
                    this.infos.setDayMLRankList(info.getDayMLRankList());
                }
                //周榜
                if (info.getWeekRankList() == null) {
                    this.infos.setWeekRankList(EMPTY_LIST);
                } else {
                    this.infos.setWeekRankList(info.getWeekRankList());
                }
                //周魔力榜单
                if (info.getWeekMLRankList()==null){
                    this.infos.setWeekMLRankList(EMPTY_LIST);
                } else {
                    this.infos.setWeekMLRankList(info.getWeekMLRankList());
                }
            }
            this.notifyDataSetChanged();
        }
    }

    private void setShowMore(boolean state) {
        isShowMore = state;
        this.notifyDataSetChanged();
    }
    /**
     * True only while collapsed and the day list has more than TODAY_LIMIT_NUM entries; with
     * exactly 3 entries no more row appears.
     */
    private boolean hasMoreItem() {
        if (infos.getDayRankList()==null){
            return false;
        }
        return !isShowMore && infos.getDayRankList().size() > TODAY_LIMIT_NUM;
    }
    private int getTodayItemCount(){
        if (infos.getDayRankList()!=null && infos.getDayRankList().size()>0){
            // Title, three entries and the more row make 3 + 2 = 5 rows; otherwise the section is
            // the title plus every entry.
            if (hasMoreItem()) return TODAY_LIMIT_NUM+2;
            return infos.getDayRankList().size()+1;
        }else{
            // An absent or empty list still takes 2 rows: its title and the empty row.
            return 2;
        }
    }
    /**
     * The other three sections follow the same rule without a limit: entries plus title, or 2 rows
     * when there are none.
     */
    private int getTodayMLItemCount() {
        if (infos.getDayMLRankList()!=null && infos.getDayMLRankList().size()>0){
            return infos.getDayMLRankList().size()+1;
        }else{
            return 2;
        }
    }
    private int getWeekItemCount(){
        if (infos.getWeekRankList()!=null && infos.getWeekRankList().size()>0){
            return infos.getWeekRankList().size()+1;
        }else{
            return 2;
        }
    }
    private int getWeekMLItemCount(){
        if (infos.getWeekMLRankList()!=null && infos.getWeekMLRankList().size()>0){
            return infos.getWeekMLRankList().size()+1;
        }else{
            return 2;
        }
    }

    /**
     * These checks decide between item rows and empty rows, and they guard the index lookups in
     * the get*Item methods.
     */
    private boolean hasTodayRank(){
        return (infos.getDayRankList()!=null && !infos.getDayRankList().isEmpty());
    }
    private boolean hasTodayMLRank() {
        return (infos.getDayMLRankList()!=null && !infos.getDayMLRankList().isEmpty());
    }
    private boolean hasWeekRank(){
        return (infos.getWeekRankList()!=null && !infos.getWeekRankList().isEmpty());
    }
    private boolean hasWeekMLRank(){
        return (infos.getWeekMLRankList()!=null && !infos.getWeekMLRankList().isEmpty());
    }
}
