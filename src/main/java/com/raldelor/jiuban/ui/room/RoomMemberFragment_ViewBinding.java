/*
 * Connects RoomMemberFragment's member_list field to the pullToLoadView inside the given root
 * view, and sets it back to null on unbind.
 */
package com.raldelor.jiuban.ui.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class RoomMemberFragment_ViewBinding implements Unbinder {
  private RoomMemberFragment target;

  @UiThread
  public RoomMemberFragment_ViewBinding(RoomMemberFragment target, View source) {
    this.target = target;

    // The lookup fails with an error naming member_list if the view is missing or has another
    // type.
    target.member_list = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'member_list'", PullToLoadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomMemberFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.member_list = null;
  }
}
