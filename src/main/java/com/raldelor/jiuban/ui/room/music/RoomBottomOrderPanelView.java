package com.raldelor.jiuban.ui.room.music;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's bottom "+" panel: a four-column grid of actions (mute or unmute, dice, music, share
 * and the rest the room screen puts in). The host fills it with setItems each time it opens and
 * acts on the item id it gets back through onItemClickListner; the ids are the values of
 * RoomEnum.RoomBottomOrderType.
 */
public class RoomBottomOrderPanelView extends LinearLayout {

    private static final String TAG = "RoomBottomOrderPanelView";

    private static final int COLUMNS = 4;

    public interface onItemClickListner {
        void onItemClick(View view, RoomBottomOrderInfo item);
    }

    private RecyclerView orderGrid;
    private OrderAdapter adapter = new OrderAdapter();
    private onItemClickListner itemClickListner;

    public RoomBottomOrderPanelView(Context context) {
        super(context);
        initView(context);
    }

    public RoomBottomOrderPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomBottomOrderPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Logger.info(TAG, "RoomBottomOrderPanelView::initView");
        setOrientation(VERTICAL);
        // Touches on the panel's own background stay here instead of reaching the room below.
        setClickable(true);
        if (getBackground() == null) {
            setBackgroundResource(R.color.white);
        }
        inflate(context, R.layout.view_room_bottom_order_panel, this);
        orderGrid = (RecyclerView) findViewById(R.id.room_bottom_order_grid);
        orderGrid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        orderGrid.setAdapter(adapter);
    }

    public void setItemClickListner(onItemClickListner listner) {
        this.itemClickListner = listner;
    }

    /**
     * Replaces the whole list; the order given is the order shown.
     */
    public void setItems(List<RoomBottomOrderInfo> items) {
        adapter.datas = items == null ? new ArrayList<RoomBottomOrderInfo>() : new ArrayList<>(items);
        adapter.notifyDataSetChanged();
    }

    private class OrderAdapter extends RecyclerView.Adapter<OrderItemHolder> {

        private List<RoomBottomOrderInfo> datas = new ArrayList<>();

        @Override
        public OrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_share, parent, false);
            return new OrderItemHolder(view);
        }

        @Override
        public void onBindViewHolder(OrderItemHolder holder, int position) {
            holder.setData(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    private class OrderItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivIcon;
        TextView tvTitle;
        RoomBottomOrderInfo orderInfo;

        OrderItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.share_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        void setData(RoomBottomOrderInfo info) {
            this.orderInfo = info;
            ivIcon.setImageResource(info.getIconRes());
            tvTitle.setText(info.getName());
        }

        @Override
        public void onClick(View v) {
            Logger.info(TAG, "RoomBottomOrderPanelView::onClick id %d", orderInfo.getId());
            if (itemClickListner != null) {
                itemClickListner.onItemClick(v, orderInfo);
            }
        }
    }

    /**
     * One action of the panel: id is a RoomEnum.RoomBottomOrderType value, name the label shown
     * and iconRes a drawable resource id.
     */
    public static class RoomBottomOrderInfo {
        private int id;
        private String name;
        private int iconRes;

        public static RoomBottomOrderInfo build(int id, String name, int iconRes) {
            RoomBottomOrderInfo info = new RoomBottomOrderInfo();
            info.id = id;
            info.name = name;
            info.iconRes = iconRes;
            return info;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
