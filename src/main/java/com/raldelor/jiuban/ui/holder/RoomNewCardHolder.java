/*
 * Shows one room as a card: cover image, tag, title, online count, an optional sponsorship label
 * and a lock overlay. build inflates item_room_card_new and calls the private constructor, which
 * binds the views and makes the card its own click listener. setData stores the Room and fills the
 * views. Locked rooms get a blurred cover through BlurImage, and others load the cover through
 * ImageCache. onClick passes the stored Room and the view to the RoomCardCallback.RoomCardItem
 * observer.
 */
package com.raldelor.jiuban.ui.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.callback.RoomCardCallback;
import com.raldelor.jiuban.ui.utils.BlurImage;
import com.raldelor.jiuban.widget.RoundedImageView;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class RoomNewCardHolder extends PullToLoadViewHolder implements View.OnClickListener {
    /**
     * Room from the latest setData. It is null until the first call, and onClick sends whatever it
     * holds.
     */
    private Room roomInfo;

    RoundedImageView ivRoomImg;

    TextView tvRoomTag;

    TextView tvRoomTitle;

    TextView tv_room_online;

    FrameLayout flLock;

    TextView tvGuanming;

    LinearLayout llGuanming;

    /**
     * Private, so instances come from build.
     */
    private RoomNewCardHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public static RoomNewCardHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_room_card_new);
        return new RoomNewCardHolder(view);
    }

    public void setData(Room room) {
        roomInfo = room;
        // The tag is set to the same URL that is passed to the blur call below. The callback
        // compares against it, so a late result for a room this card no longer shows is dropped.
        ivRoomImg.setTag(room.getImg() + (room.getImg().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_500x500.jpeg"));
        if (room.getLocked() == 1) {
            // The default image is shown until the blurred bitmap arrives.
            ivRoomImg.setImageResource(R.drawable.img_room_default);
            AppLogic.INSTANCE.getLogic(BlurImage.class)
                    .blurImage(room.getImg() + (room.getImg().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_500x500.jpeg"),
                            new BlurImage.OnBlurImageListener() {
                                @Override
                                public void onBlurImageSuccess(String url, Bitmap bitmap) {
                                    if (TextUtils.equals(url, (String) ivRoomImg.getTag())) {
                                        ivRoomImg.setImageBitmap(bitmap);
                                    }
                                }
                            });
            flLock.setVisibility(View.VISIBLE);
        } else {
            flLock.setVisibility(View.GONE);
            // Unlocked rooms load the sized cover, with img_room_default as the placeholder while
            // loading.
            ImageCache.getInstance()
                    .displayImage(room.getImg() + (room.getImg().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_500x500.jpeg"),
                            ivRoomImg,
                            R.drawable.img_room_default);
        }

        // An empty or null sponsorship hides the whole label row; otherwise the text is set and
        // the row is shown.
        if (TextUtils.isEmpty(room.getRoomSorship())) {
            llGuanming.setVisibility(View.GONE);
        } else {
            tvGuanming.setText(room.getRoomSorship());
            llGuanming.setVisibility(View.VISIBLE);
        }

        tvRoomTag.setText(room.getTagname());
        tvRoomTitle.setText(room.getTitle());
        // Shown as a plain decimal, e.g. 1234 displays as "1234".
        int onlineCount = room.getOnlineCount();
        tv_room_online.setText(String.valueOf(onlineCount));
    }


    @Override
    public void onClick(View v) {
        NotificationCenter.INSTANCE.getObserver(RoomCardCallback.RoomCardItem.class).onRoomCardItemClick(roomInfo, v);
    }
}
