/*
 * Shows a family's rooms as a vertical list that does not scroll and is stretched to fit every
 * row. addItem, setItems and clear edit the adapter's list directly and then call
 * notifyDataSetChanged, which rebinds every row. The layout manager measures the first row and
 * multiplies its height by the item count, so all rows are assumed to share one height. getRoomids
 * reads the same list to build a comma-joined ID string.
 */
package com.raldelor.jiuban.widget.family;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.ui.holder.RoomLineHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族房间列表控件
 */

public class FamilyRoomList extends RecyclerView {

    private static final String TAG = "FamilyRoomList";

    private FamilyRoomAdapter adapter = new FamilyRoomAdapter();

    public FamilyRoomList(Context context) {
        super(context);
        init(context);
    }

    public FamilyRoomList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamilyRoomList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        // Nested scrolling is off and the custom layout manager reports the full content height,
        // so this list does not scroll on its own.
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setFocusable(false);
        setLayoutManager(new FamilyRoomLinearLayoutManager(context));
        setAdapter(adapter);
    }


    public void addItem(Room item) {
        adapter.datas.add(item);
        notifyDataSetChanged();
    }

    /**
     * Joins the room IDs in list order with commas and no trailing separator, e.g. rooms 12 and 34
     * give "12,34"; an empty list gives an empty string.
     */
    public String getRoomids(){
        StringBuilder sb = new StringBuilder();
        List<Room> list = adapter.getDatas();
        for (Room room : list) {
            if(sb.length() <= 0) {
                sb.append(room.getRoomID());
            }else {
                sb.append(",");
                sb.append(room.getRoomID());
            }
        }

        return sb.toString();
    }

    public void clear() {
        adapter.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents; a null list just leaves it empty.
     */
    public void setItems(List<Room> datas) {
        adapter.datas.clear();
        if (null != datas)
            adapter.datas.addAll(datas);
        notifyDataSetChanged();
    }


    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Counts the same list that the mutators edit.
     */
    public int Size() {
        return adapter.getItemCount();
    }

    private class FamilyRoomAdapter extends RecyclerView.Adapter<RoomLineHolder> {

        private List<Room> datas;

        public FamilyRoomAdapter() {
            datas = new ArrayList<>();
        }

        @Override
        public RoomLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RoomLineHolder.build(parent);
        }

        @Override
        public void onBindViewHolder(RoomLineHolder holder, int position) {
            holder.setData(datas.get(position));
            // The last row hides both dividers, and every other row shows only the inset divider,
            // so no line follows the final room; fullDivider is hidden in both branches.
            if (getItemCount() == position + 1) {
                holder.fullDivider.setVisibility(GONE);
                holder.paddingleftDivider.setVisibility(GONE);
            } else {
                holder.fullDivider.setVisibility(GONE);
                holder.paddingleftDivider.setVisibility(VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public List<Room> getDatas() {
            return datas;
        }
    }

    private class FamilyRoomLinearLayoutManager extends LinearLayoutManager {

        public FamilyRoomLinearLayoutManager(Context context) {
            super(context);
        }


        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);

            try {
                int rowCount;
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    measureChild(view, 0, 0);
                    rowCount = getItemCount();
                    //设置宽度为传递过来的宽度 测量出来的宽度,高度为计算后的高
                    setMeasuredDimension(MeasureSpec.getSize(widthSpec), view.getMeasuredHeight() * rowCount);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
