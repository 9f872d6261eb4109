/*
 * Shows a room list made of the viewer's own room, an optional card holding the first five rooms,
 * and the remaining rooms as lines. setItems decides where each item lands and records the
 * own-room position. getItemViewType then picks a type either by that position or by whether the
 * item is a Room or a List, and binding casts the item to match.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.ui.holder.MyRoomHolder;
import com.raldelor.jiuban.ui.holder.RoomCardHolder;
import com.raldelor.jiuban.ui.holder.RoomLineHolder;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Collection;
import java.util.List;

public class RoomAdapter extends PullToLoadAdapter<Object> {
    public final static int MY_ROOM = 1;
    public final static int TITLE_LINE = 2;
    public final static int OTHER_ROOM = 3;
    public final static int HOT_ROOM = 4;

    /**
     * Index of the viewer's room in datas: 1 when the card row is present, otherwise 0.
     */
    private int myRoomPosition;

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);

        // 1000 is the base adapter's normal item type
        if(viewType == TYPE_ITEM){
            // The position check comes first, so the own room gets MY_ROOM even though it is also
            // a Room.
            if(position == myRoomPosition){
                return MY_ROOM;
            }else if(getItem(position) instanceof Room){
                    return OTHER_ROOM;
            }else if(getItem(position) instanceof List){
                return HOT_ROOM;
            }
        }

        return viewType;
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if(viewType == MY_ROOM){
            return MyRoomHolder.build(parent);
        }else if(viewType == HOT_ROOM){
            return RoomCardHolder.build(parent);
        }else{
            return RoomLineHolder.build(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == MY_ROOM){
            Room room = (Room)getItem(position);
            MyRoomHolder myRoomHolder = (MyRoomHolder) holder;
            myRoomHolder.setData(room);
        }else if(viewType == HOT_ROOM){
            List<Room> cardRooms = (List<Room>)getItem(position);
            RoomCardHolder roomCardHolder = (RoomCardHolder) holder;
            roomCardHolder.setData(cardRooms);
        }else{
            Room room = (Room)getItem(position);
            RoomLineHolder roomLineHolder = (RoomLineHolder) holder;
            roomLineHolder.setData(room);

            if(getItemCount() == position + 1){
                roomLineHolder.fullDivider.setVisibility(View.VISIBLE);
                roomLineHolder.paddingleftDivider.setVisibility(View.GONE);
            } else {
                roomLineHolder.fullDivider.setVisibility(View.GONE);
                roomLineHolder.paddingleftDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setItems(Room myRoom, List<Room> list) {
        datas.clear();
        myRoomPosition = 0;
        List<Room> lineRooms;

        // With at least five rooms, the first five go into a single List entry at position 0 and
        // the own room moves to position 1. With 8 rooms the order is the card of rooms 0 to 4,
        // the own room, then rooms 5 to 7. With 3 rooms it is the own room followed by all three.
        if(list.size() >= 5) {
            myRoomPosition = 1;
            // subList returns a view backed by the caller's list rather than a copy, and that view
            // is what the card entry holds.
            addItem(list.subList(0, 5));

            lineRooms = list.subList(5, list.size());
        } else {
            lineRooms = list;
        }

        datas.add(myRoom);

        addItems(lineRooms);
    }

    public void addItems(Collection<Room> list){
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
