package com.raldelor.jiuban.ui.room;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.data.RoomEnum;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen overlay of the room screen that PersonPopupMenu fills for one tapped seat: the seat
 * user's avatar, nick, VIP mark and charm (the blind-date charm and cap while a blind date runs)
 * above a grid of actions. A tap on an action or outside the panel hides it; the action then goes
 * to the OnItemClickListener. A seat with no user and no actions never shows.
 */
public class ProfilePanelView extends FrameLayout {

    private static final String TAG = "ProfilePanelView";

    private static final int COLUMNS = 4;

    public interface OnItemClickListener {
        void onItemClick(View view, ProfileMenuItemInfo item);
    }

    private View contentView;
    private View headerView;
    private CircleAvatarImageView ivAvatar;
    private ImageView ivCap;
    private ImageView ivVip;
    private TextView tvNick;
    private TextView tvCharm;
    private RecyclerView menuGrid;
    private MenuAdapter adapter = new MenuAdapter();

    private SeatStatus seatStatus;
    private OnItemClickListener itemClickListener;

    public ProfilePanelView(Context context) {
        super(context);
        initView(context);
    }

    public ProfilePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfilePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Logger.info(TAG, "ProfilePanelView::initView");
        inflate(context, R.layout.view_profile_panel, this);
        contentView = findViewById(R.id.profile_panel_content);
        headerView = findViewById(R.id.profile_panel_header);
        ivAvatar = (CircleAvatarImageView) findViewById(R.id.profile_panel_avatar);
        ivCap = (ImageView) findViewById(R.id.profile_panel_cap);
        ivVip = (ImageView) findViewById(R.id.profile_panel_vip);
        tvNick = (TextView) findViewById(R.id.profile_panel_nick);
        tvCharm = (TextView) findViewById(R.id.profile_panel_charm);
        menuGrid = (RecyclerView) findViewById(R.id.profile_panel_grid);
        menuGrid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        menuGrid.setAdapter(adapter);

        // A tap on the dimmed part outside the panel closes it.
        findViewById(R.id.profile_panel_shade).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

        // Nothing to show before PersonPopupMenu hands over a seat.
        updateView();
        super.setVisibility(GONE);
    }

    public void setSeatStatus(SeatStatus seatStatus) {
        this.seatStatus = seatStatus;
        updateView();
    }

    public void setItems(List<ProfileMenuItemInfo> items) {
        adapter.datas = items == null ? new ArrayList<ProfileMenuItemInfo>() : new ArrayList<>(items);
        adapter.notifyDataSetChanged();
        menuGrid.setVisibility(adapter.datas.isEmpty() ? GONE : VISIBLE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Stays hidden when there is nothing to show: no seated user and no action.
     */
    @Override
    public void setVisibility(int visibility) {
        // adapter is null only while the View constructor itself runs.
        if (visibility == VISIBLE && adapter != null && !hasUser() && adapter.datas.isEmpty()) {
            Logger.info(TAG, "ProfilePanelView::setVisibility nothing to show");
            visibility = GONE;
        }
        super.setVisibility(visibility);
    }

    private boolean hasUser() {
        return seatStatus != null && seatStatus.getUserID() > 0;
    }

    /**
     * Shows the current seat's user again; the room calls it when blind-date state changes, which
     * changes the charm and the cap.
     */
    public void updateView() {
        if (headerView == null) {
            return;
        }
        if (!hasUser()) {
            headerView.setVisibility(GONE);
            return;
        }
        headerView.setVisibility(VISIBLE);

        String avatar = seatStatus.getAvatar();
        // The loaded address is kept in the tag so a refresh does not load the same image again.
        if (!TextUtils.equals(avatar, (String) ivAvatar.getTag())) {
            ImageCache.getInstance().displayImage(avatar, ivAvatar, R.drawable.default_face);
            ivAvatar.setTag(avatar);
        }

        tvNick.setText(seatStatus.getNick());

        Drawable vipIcon = ToolUtil.getVipLevelIcon(seatStatus.getVip());
        if (vipIcon != null) {
            ivVip.setImageDrawable(vipIcon);
            ivVip.setVisibility(VISIBLE);
        } else {
            ivVip.setVisibility(GONE);
        }

        int userId = (int) seatStatus.getUserID();
        int charm = seatStatus.getCharm();
        String capUrl = null;
        RoomEnum.BlindDateStatus blindStatus = RoomEnum.BlindDateStatus.valueOf(
                RoomLogic.getInstance().getBlindMoule().getBlindDateStatus());
        if (blindStatus == RoomEnum.BlindDateStatus.START_HEART
                || blindStatus == RoomEnum.BlindDateStatus.PUBLISH_HEART) {
            charm = RoomLogic.getInstance().getBlindMoule().getBlindDateCharm(userId);
            capUrl = RoomLogic.getInstance().getBlindMoule().getBlindDateCapUrl(userId);
        }
        tvCharm.setText(getResources().getString(R.string.room_profile_panel_charm, charm));

        if (!TextUtils.isEmpty(capUrl)) {
            ivCap.setVisibility(VISIBLE);
            if (!TextUtils.equals(capUrl, (String) ivCap.getTag())) {
                ImageCache.getInstance().displayImage(capUrl, ivCap);
                ivCap.setTag(capUrl);
            }
        } else {
            ivCap.setVisibility(GONE);
        }
    }

    /**
     * Called when the room screen goes away: drops the listener and the seat and stops image
     * loads into the panel.
     */
    public void onDestroy() {
        Logger.info(TAG, "ProfilePanelView::onDestroy");
        itemClickListener = null;
        seatStatus = null;
        adapter.datas = new ArrayList<>();
        adapter.notifyDataSetChanged();
        ImageCache.getInstance().cancelImage(ivAvatar);
        ImageCache.getInstance().cancelImage(ivCap);
        super.setVisibility(GONE);
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuItemHolder> {

        private List<ProfileMenuItemInfo> datas = new ArrayList<>();

        @Override
        public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_share, parent, false);
            return new MenuItemHolder(view);
        }

        @Override
        public void onBindViewHolder(MenuItemHolder holder, int position) {
            holder.setData(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    private class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivIcon;
        TextView tvTitle;
        ProfileMenuItemInfo itemInfo;

        MenuItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.share_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        void setData(ProfileMenuItemInfo info) {
            this.itemInfo = info;
            ivIcon.setImageResource(info.getIcon());
            tvTitle.setText(info.getName());
        }

        @Override
        public void onClick(View v) {
            Logger.info(TAG, "ProfilePanelView::onClick id %d", itemInfo.getId());
            // Hidden first, so a dialog the action opens is not covered by the panel.
            setVisibility(GONE);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, itemInfo);
            }
        }
    }

    /**
     * One action: id holds a PersonPopupMenu.ActionId value, icon a drawable resource id, name the
     * label shown.
     */
    public static class ProfileMenuItemInfo {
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
}
