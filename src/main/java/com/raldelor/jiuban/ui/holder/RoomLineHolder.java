/*
 * Shows one room row and forwards taps and long presses to the RoomListItem observer held by the
 * notification center, logging an analytics event for each. The row shows the online count, title,
 * city, lock and recommend markers, topic and logo. setData must run before any tap, because both
 * handlers read the stored room. Each handler treats a room as the user's own when the room id
 * equals the session user's id, and picks the event name from that test.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.RoomListCallback;
import com.galnoro.cache.ImageCache;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RoomLineHolder extends PullToLoadViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.tv_online_num) TextView tv_online_num;
    @BindView(R.id.tv_title) TextView title;
    @BindView(R.id.tv_distance) TextView tvDistance;
    @BindView(R.id.tv_topic) TextView tv_topic;
    @BindView(R.id.iv_locked) ImageView ivLocked;
    @BindView(R.id.iv_recommend) ImageView iv_recommend;
    @BindView(R.id.iv_logo) CircleImageView logo;
    public @BindView(R.id.full_divider)
    View fullDivider;
    public @BindView(R.id.paddingleft_divider) View paddingleftDivider;

    /**
     * Set by setData and read by both handlers, which need a room bound first.
     */
    private Room mRoom;

    public RoomLineHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public static RoomLineHolder build(ViewGroup parent){
        View root = inflate(parent, R.layout.item_room_linear);
        return new RoomLineHolder(root);
    }

    /**
     * Every view is rewritten on each call so nothing from a previously bound room remains; only
     * the logo reload is skipped when its tag already matches.
     */
    public void setData(Room room) {
        mRoom = room;
        tv_online_num.setText(String.valueOf(room.getOnlineCount()));
        title.setText(room.getTitle());
        // A null or empty city shows the room_city_unknown string instead.
        if (TextUtils.isEmpty(room.getCity())) {
            tvDistance.setText(title.getResources().getString(R.string.room_city_unknown));
        } else {
            tvDistance.setText(room.getCity());
        }
        // Only the value 1 counts as locked; any other value hides the lock icon.
        if (room.getLocked() == 1) {
            ivLocked.setVisibility(View.VISIBLE);
        } else {
            ivLocked.setVisibility(View.GONE);
        }
        tv_topic.setText(room.getTopic());

        if (!TextUtils.equals((String) logo.getTag(), room.getImg())) {
            // No host check here: every address gets the 180x180 suffix, e.g. "r1" becomes
            // "r1_180x180.jpeg".
            ImageCache.getInstance().displayImage(room.getImg() + "_180x180.jpeg", logo);
            logo.setTag(room.getImg());
        }

        // Only the value 1 shows the recommend marker; any other value hides it.
        if (room.getIsRecommended() == 1){
            iv_recommend.setVisibility(View.VISIBLE);
        } else {
            iv_recommend.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // The observer is notified first, then the event is logged. A room whose id equals the
        // signed-in user's id counts as that user's own room.
        NotificationCenter.INSTANCE.getObserver(RoomListCallback.RoomListItem.class).onRoomListItemClick(mRoom, v);
        if (mRoom.getRoomID() == SessionManager.getInstance().getSession().getUser().getUserID()) {
            ReportHelp.onEvent(v.getContext(), "room_list_myroom_click");
        } else {
            ReportHelp.onEvent(v.getContext(), "room_list_room_click");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The same own-room test as in onClick picks between the two long-click event names.
        NotificationCenter.INSTANCE.getObserver(RoomListCallback.RoomListItem.class).onRoomListItemLongClick(mRoom, v);
        if (mRoom.getRoomID() == SessionManager.getInstance().getSession().getUser().getUserID()) {
            ReportHelp.onEvent(v.getContext(), "room_list_myroom_long_click");
        } else {
            ReportHelp.onEvent(v.getContext(), "room_list_room_long_click");
        }
        // Returning true consumes the long press, so Android does not also deliver onClick when
        // the finger lifts. Only the long-click callback and event fire.
        return true;
    }
}
