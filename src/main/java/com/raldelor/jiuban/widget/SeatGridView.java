/*
 * A fixed grid of eight seat views from one inflated layout, each wrapped in a MicSeatHolder and
 * paired by index with a SeatStatus entry (seat01 at 0 through seat08 at 7). Callers replace
 * entries with setData and then call notifyDataSetChanged to push all eight into the holders. Taps
 * and long presses on a seat's avatar go to a single listener with that seat's status and
 * zero-based index.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.holder.MicSeatHolder;
import com.raldelor.jiuban.ui.room.data.SeatStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 麦位网格布局，内部使用LinearLayout实现，所以不可滑动
 */

public class SeatGridView extends LinearLayout{

    private static final String TAG = "SeatGridView2";
    /**
     * Loops assume eight seats; init adds exactly eight views, so a larger value would overrun
     * gridItems.
     */
    private static final int SEAT_NUM = 8;

    private OnItemClickListener mOnItemClickListener = null;
    private List<View> gridItems = new ArrayList<>(); // 麦位
    private List<MicSeatHolder> gridHolders = new ArrayList<>();
    /**
     * Kept index-aligned with gridItems and gridHolders.
     */
    private List<SeatStatus> dataList = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, SeatStatus seatStatus, int index);
        void onItemLongClick(View view, SeatStatus seatStatus, int index);
    }

    public SeatGridView(Context context) {
        super(context);
        init(context);
    }

    public SeatGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeatGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SeatGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_seat_grid_view, this, true);
        gridItems.add(findViewById(R.id.seat01));
        gridItems.add(findViewById(R.id.seat02));
        gridItems.add(findViewById(R.id.seat03));
        gridItems.add(findViewById(R.id.seat04));
        gridItems.add(findViewById(R.id.seat05));
        gridItems.add(findViewById(R.id.seat06));
        gridItems.add(findViewById(R.id.seat07));
        gridItems.add(findViewById(R.id.seat08));
        // Each seat starts as a placeholder status whose user id is -1.
        for (int i = 0; i < SEAT_NUM; i++) {
            SeatStatus seatStatus = new SeatStatus();
            seatStatus.setUserID(-1L);
            dataList.add(seatStatus);
        }
        initSeats(); //初始化
        // Skipped in the layout editor preview, so holders are not bound there.
        if(!isInEditMode()) {
            notifyDataSetChanged();
        }
    }

    private void initSeats() {
        for (int i = 0; i < SEAT_NUM; i++) {
            View gridItem = gridItems.get(i);
            final int position = i;
            MicSeatHolder micSeatHolder = new MicSeatHolder(gridItem);
            micSeatHolder.setOnAvatarClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        // Reads dataList when the tap happens, so it sees the latest setData even
                        // before any notifyDataSetChanged.
                        mOnItemClickListener.onItemClick(v, dataList.get(position), position);
                    }
                }
            });
            micSeatHolder.setOnAvatarLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemLongClick(v, dataList.get(position), position);
                        // Returning true consumes the long press; with no listener, false leaves
                        // it to the view's normal handling.
                        return true;
                    }
                    return false;
                }
            });
            gridHolders.add(micSeatHolder);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Index must be 0 to 7, or ArrayList.set throws; the seat is not redrawn until a
     * notifyDataSetChanged call.
     */
    public void setData(int index, SeatStatus seatStatus) {
        dataList.set(index, seatStatus);
    }

    /**
     * Hands back the internal list itself, not a copy.
     */
    public List<View> getItemViews() {
        return gridItems;
    }

    public void notifyDataSetChanged() {
        for (int i = 0; i < SEAT_NUM; i++) {
            MicSeatHolder micSeatHolder = gridHolders.get(i);
            // Holders get a one-based seat number, so index 0 becomes seat 1; status is always
            // shown here.
            micSeatHolder.setData(i + 1, dataList.get(i), true);
        }
    }

    /**
     * Same refresh as above, but the caller decides whether holders show status.
     */
    public void notifyDataSetChanged(boolean showStatus) {
        for (int i = 0; i < SEAT_NUM; i++) {
            MicSeatHolder micSeatHolder = gridHolders.get(i);
            micSeatHolder.setData(i + 1, dataList.get(i), showStatus);
        }
    }

}
