/*
 * A linear room row that behaves as a RoomLineHolder, except that it colors the title with
 * my_room_topic once, when the holder is constructed.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;

public class MyRoomHolder extends RoomLineHolder {

    public MyRoomHolder(View itemView) {
        super(itemView);
        title.setTextColor(itemView.getResources().getColor(R.color.my_room_topic));
    }

    public static MyRoomHolder build(ViewGroup parent) {
        View v = inflate(parent, R.layout.item_room_linear);
        return new MyRoomHolder(v);
    }

}
