/*
 * Binds a block of five room cards, held in one list item, to the first five rooms of a list and
 * reports which card was tapped. The constructor finds the five card views in a fixed order and
 * wraps each in a RoomCard; only the first card shows a name label. setData walks the cards by
 * index and sets the online count, the image (skipped when the icon's tag already holds the same
 * address) and, where present, the title. It also gives each card a new click listener that hands
 * the room to the RoomListItem observer and logs a "room_card_click" event with the card index.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.RoomListCallback;
import com.galnoro.cache.ImageCache;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomCardHolder extends PullToLoadViewHolder {

    /**
     * Holds exactly five cards in layout order; setData indexes it from 0 to 4.
     */
    private List<RoomCard> roomCardList = new ArrayList<>();

    public RoomCardHolder(View itemView) {
        super(itemView);
        roomCardList.add(getRoomCard(itemView.findViewById(R.id.view_room_card1), true));
        roomCardList.add(getRoomCard(itemView.findViewById(R.id.view_room_card2), false));
        roomCardList.add(getRoomCard(itemView.findViewById(R.id.view_room_card3), false));
        roomCardList.add(getRoomCard(itemView.findViewById(R.id.view_room_card4), false));
        roomCardList.add(getRoomCard(itemView.findViewById(R.id.view_room_card5), false));
    }

    public static RoomCardHolder build(ViewGroup parent) {
        View root = inflate(parent, R.layout.item_room_card);
        return new RoomCardHolder(root);
    }

    /**
     * Only a card built with showName true gets a name view. For the others, name stays null, and
     * setData checks for that before setting a title.
     */
    public RoomCard getRoomCard(View view, boolean showName){
        RoomCard roomCard = new RoomCard();
        roomCard.view = view;
        roomCard.icon = (ImageView) view.findViewById(R.id.iv_room_icon);
        roomCard.count = (TextView) view.findViewById(R.id.tv_room_count);
        if (showName) {
            roomCard.name = (TextView) view.findViewById(R.id.tv_room_name);
            roomCard.name.setVisibility(View.VISIBLE);
        }
        roomCard.view.setClickable(true);
        return roomCard;
    }

    public void setData(List<Room> data) {
        // The loop count is fixed at five, so data must hold at least five rooms or data.get
        // throws; rooms after the fifth are ignored.
        for (int i = 0; i < 5; i++) {
            final RoomCard roomCard = roomCardList.get(i);
            final Room room = data.get(i);
            roomCard.count.setText(String.valueOf(room.getOnlineCount()));
            if (!TextUtils.equals((String) roomCard.icon.getTag(), room.getImg())) {
                if (i == 0) {
                    // Addresses containing the qlogo host are used unchanged; other addresses get
                    // the 500x500 suffix, e.g. "r1" becomes "r1_500x500.jpeg".
                    ImageCache.getInstance().displayImage(room.getImg() + (room.getImg().indexOf("thirdwx.qlogo.cn") < 0 ? "_500x500.jpeg" : ""), roomCard.icon);
                } else {
                    ImageCache.getInstance().displayImage(room.getImg() + (room.getImg().indexOf("thirdwx.qlogo.cn") < 0 ? "_500x500.jpeg" : ""), roomCard.icon);
                }
                // The tag is recorded so rebinding the same room image skips the reload.
                roomCard.icon.setTag(room.getImg());
            }
            if (roomCard.name != null) {
                roomCard.name.setText(room.getTitle());
            }
            // Copied into a final local so each listener reports its own card position, from 0 for
            // the first card to 4 for the last.
            final int index = i;
            // Each bind replaces the previous listener, so a tap always uses the room bound most
            // recently.
            roomCard.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.RoomListItem.class).onRoomListItemClick(room, v);
                    HashMap<String, String> mapAttr = new HashMap<String, String>();
                    mapAttr.put("cardindex", String.valueOf(index));
                    ReportHelp.onEvent(v.getContext(), "room_card_click", mapAttr);
                }
            });
        }
    }

    private static class RoomCard {
        View view;
        ImageView icon;
        TextView name;
        TextView count;
    }

}
