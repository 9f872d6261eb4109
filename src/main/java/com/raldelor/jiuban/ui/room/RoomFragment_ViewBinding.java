/*
 * Butter Knife binding for RoomFragment. The constructor assigns room_viewpager from the inflated
 * view and fails if it is absent; unbind clears it and nulls target, so a second unbind throws
 * IllegalStateException.
 */
package com.raldelor.jiuban.ui.room;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class RoomFragment_ViewBinding implements Unbinder {
  private RoomFragment target;

  public RoomFragment_ViewBinding(RoomFragment target, View source) {
    this.target = target;

    target.room_viewpager = Utils.findRequiredViewAsType(source, R.id.room_viewpager, "field 'room_viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.room_viewpager = null;
  }
}
