/*
 * Share panel that builds one item per entry in two parallel resource arrays and shows them in a
 * four-column RecyclerView grid. A tap sends the item's id, which equals its array index, to a
 * single listener. The item data is created during construction, before the layout is inflated and
 * the adapter attached.
 */
package com.raldelor.jiuban.widget.share;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.widget.RoundedImageView;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间分享面板
 */

public class SharePanelView extends LinearLayout {
    private static final String TAG = "SharePanelView";

    /**
     * Because initData uses the array index as the id, ids 0 to 3 line up with the order of the
     * name and icon arrays.
     */
    public static final int SHARE_ID_QQ = 0;
    public static final int SHARE_ID_WECHAT = 1;
    public static final int SHARE_ID_QZONE = 2;
    public static final int SHARE_ID_CIRCLE = 3;
    public static final int SHARE_ID_WEIBO = 4;

    /**
     * Parallel to SHARE_ITEM_IMGS. This array's length sets the item count, so both must keep the
     * same length and order.
     */
    private static final int[] SHARE_ITEM_NAMES = {
            R.string.room_share_qq, R.string.room_share_wechat, R.string.room_share_qzone, R.string.room_share_circle,
    };
    private static final int[] SHARE_ITEM_IMGS = {
            R.drawable.share_icon_qq_2x, R.drawable.share_icon_weixin_2x,
            R.drawable.share_icon_qzone_2x, R.drawable.share_icon_circle_2x,
    };

    public static class ShareItemInfo {
        private int id;
        private int icon;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private RoomInfo roomInfo;

    // 分享网格
    private RecyclerView shareGrid;

    /**
     * Created at field initialization, which runs before the constructor body, so initData can
     * fill it before the grid exists.
     */
    private ShareAdapter adapter = new ShareAdapter();

    private OnShareItemClickListner itemClickListener;

    private Activity activity;

    public SharePanelView(Context context) {
        super(context);
        initView(context);
    }

    public SharePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SharePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SharePanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        Logger.info(TAG, "SharePanelView::initView");
        initData();
        // Passing this as the root attaches the inflated layout to this LinearLayout, and the
        // lookup below searches inside it.
        View view = inflate(context, R.layout.layout_popup_share, this);
        shareGrid = view.findViewById(R.id.share_grid);
        shareGrid.setAdapter(adapter);
        // Four columns, so the current four items fill exactly one row.
        shareGrid.setLayoutManager(new GridLayoutManager(context, 4));
    }

    /**
     * For example, index 2 produces id 2 with the room_share_qzone string and the qzone icon.
     */
    private void initData() {
        Logger.info(TAG, "SharePanelView::initData");
        int itemCount = SHARE_ITEM_NAMES.length;
        List<ShareItemInfo> datas = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            ShareItemInfo info = new ShareItemInfo();
            info.setId(i);
            info.setName(getResources().getString(SHARE_ITEM_NAMES[i]));
            info.setIcon(SHARE_ITEM_IMGS[i]);
            datas.add(info);
        }
        // The list is replaced directly without notifying the adapter. That works only because it
        // runs before the adapter is attached to the grid.
        adapter.datas = datas;
    }

    private class ShareItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundedImageView ivIcon;
        TextView tvTitle;
        ShareItemInfo shareItemInfo;

        public ShareItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.share_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the item so the click handler can report its id.
         */
        public void setData(ShareItemInfo shareItemInfo) {
            this.shareItemInfo = shareItemInfo;

            ivIcon.setImageResource(shareItemInfo.getIcon());
            tvTitle.setText(shareItemInfo.getName());
        }

        /**
         * With no listener set, taps are ignored.
         */
        @Override
        public void onClick(View view) {
            if (SharePanelView.this.itemClickListener != null) {
                SharePanelView.this.itemClickListener.onItemClick(shareItemInfo.getId());
            }
        }
    }

    private class ShareAdapter extends RecyclerView.Adapter<ShareItemHolder> {

        private List<ShareItemInfo> datas = new ArrayList<>();

        @Override
        public ShareItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_share, parent, false);
            return new ShareItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ShareItemHolder holder, int position) {
            holder.setData(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public interface OnShareItemClickListner {
        /**
         * 分享选项按钮点击
         */
        void onItemClick(int shareId);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one, such as the one
     * ShareBottomWindow registers.
     */
    public void setOnItemCilckListener(OnShareItemClickListner listener) {
        this.itemClickListener = listener;
    }
}
