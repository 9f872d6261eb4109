/*
 * Renders one room entry in a room ranking list and reports taps on it. build inflates
 * item_room_rank, and the constructor binds the views and listens for row clicks. setData keeps
 * the room entry and fills the rank, score, title, topic, city, lock icon and image. onClick
 * passes that entry to the RankCallback.RoomRankInfo observer fetched from NotificationCenter.
 * Unlike the user and family holders, this holder does not throttle taps.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.RankCallback;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RankRoomHolder extends PullToLoadViewHolder implements View.OnClickListener {
    TextView tvPosition;
    ImageView ivPosition;
    CircleImageView imgAvatar;
    TextView tvTitle;
    ImageView ivLocked;
    ImageView ivRecommend;
    TextView tvDistance;
    TextView tvTopic;
    TextView tvCount;


    private RankList.RoomRankEntity mRoom;

    private static int[] iconArr = {
            R.drawable.ic_rank_gold,
            R.drawable.ic_rank_silver,
            R.drawable.ic_rank_copper
    };

    public static RankRoomHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_room_rank);
        return new RankRoomHolder(view);
    }

    public RankRoomHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // 点击事件
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    public void setData(RankList.RoomRankEntity data) {
        try {
            mRoom = data;
            // Ranks below 100 are zero-padded, so 9 shows as "09".
            if (data.getRank() < 100) {
                tvPosition.setText(String.format("%1$02d", data.getRank()));
            } else {
                tvPosition.setText(String.format("%d", data.getRank()));
            }

            // 1到3名显示奖杯
            if (data.getRank() < 4) {
                ivPosition.setVisibility(View.VISIBLE);
                ivPosition.setImageResource(iconArr[data.getRank() - 1]);
                tvPosition.setVisibility(View.GONE);
            } else {
                ivPosition.setVisibility(View.GONE);
                tvPosition.setVisibility(View.VISIBLE);
            }

            if (data.getValue() > 10000) {
                // Scores above 10000 use ten-thousand units with one decimal, so 30000 becomes
                // "3.0万".
                tvCount.setText(String.format("%1$.1f万", data.getValue() / 10000f));
            } else {
                tvCount.setText(String.format("%d", data.getValue()));
            }

            tvTitle.setText(data.getTitle());
            tvTopic.setText(data.getTopic());
            tvDistance.setText(data.getCity());

            // Only a locked value of exactly 1 shows the lock icon. Every other value hides it,
            // which also resets recycled rows.
            if (data.getLocked() == 1) {
                ivLocked.setVisibility(View.VISIBLE);
            } else {
                ivLocked.setVisibility(View.GONE);
            }
            // The tag holds the last loaded image URL, so rebinding the same room skips the image
            // request. A new URL is loaded with the size suffix.
            if (!TextUtils.equals((String) imgAvatar.getTag(), data.getImg())) {
                ImageCache.getInstance().displayImage(data.getImg() + "_180x180.jpeg", imgAvatar);
                imgAvatar.setTag(data.getImg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // mRoom is null until setData runs. The tap goes, with the clicked view, to whichever
        // observer NotificationCenter returns for the callback interface.
        if (mRoom != null) {
            NotificationCenter.INSTANCE.getObserver(RankCallback.RoomRankInfo.class).onRoomItemClick(view, mRoom);
        }
    }
}
