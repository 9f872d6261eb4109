/*
 * Binds a RoomMoreFragment's segment tab control and view pager to views found by id in the given
 * root view, and clears both fields again on unbind.
 */
package com.raldelor.jiuban.ui.room;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.SegmentControlView;

public class RoomMoreFragment_ViewBinding implements Unbinder {
  private RoomMoreFragment target;

  public RoomMoreFragment_ViewBinding(RoomMoreFragment target, View source) {
    this.target = target;

    target.scvTab = Utils.findRequiredViewAsType(source, R.id.scv_tab, "field 'scvTab'", SegmentControlView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RoomMoreFragment target = this.target;
    // The first unbind drops the target reference, so a second call throws here instead of
    // touching fields of an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scvTab = null;
    target.viewpager = null;
  }
}
