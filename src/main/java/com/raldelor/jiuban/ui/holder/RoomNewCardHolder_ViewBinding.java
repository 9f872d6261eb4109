/*
 * Assigns each view of a RoomNewCardHolder card to the holder's field by id, and clears those
 * fields on unbind. findRequiredViewAsType throws, quoting the field name, if an id is absent or
 * its view is of another type. The layout's ids and view types must therefore match this list.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.RoundedImageView;

public class RoomNewCardHolder_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind, and null afterwards.
     */
    private RoomNewCardHolder target;

    public RoomNewCardHolder_ViewBinding(RoomNewCardHolder target, View source) {
        this.target = target;

        target.ivRoomImg = Utils.findRequiredViewAsType(source, R.id.iv_room_img, "field 'ivRoomImg'", RoundedImageView.class);
        target.tvRoomTag = Utils.findRequiredViewAsType(source, R.id.tv_room_tag, "field 'tvRoomTag'", TextView.class);
        target.tvRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
        target.tv_room_online = Utils.findRequiredViewAsType(source, R.id.tv_room_online, "field 'tv_room_online'", TextView.class);
        // flLock is looked up as a FrameLayout and llGuanming as a LinearLayout. If the layout
        // changes those container types, these class arguments must change too.
        target.flLock = Utils.findRequiredViewAsType(source, R.id.fl_lock, "field 'flLock'", FrameLayout.class);
        target.tvGuanming = Utils.findRequiredViewAsType(source, R.id.tv_guanming, "field 'tvGuanming'", TextView.class);
        target.llGuanming = Utils.findRequiredViewAsType(source, R.id.ll_guanming, "field 'llGuanming'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RoomNewCardHolder target = this.target;
        // Calling unbind twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivRoomImg = null;
        target.tvRoomTag = null;
        target.tvRoomTitle = null;
        target.tv_room_online = null;
        target.flLock = null;
        target.tvGuanming = null;
        target.llGuanming = null;
    }
}
