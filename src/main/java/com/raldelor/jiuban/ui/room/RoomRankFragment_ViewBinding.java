/*
 * Binds RoomRankFragment's rankList to the view with id pullToLoadView in the given root view,
 * failing if that view is missing or of another type; unbind nulls the field, and a second unbind
 * throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.room;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class RoomRankFragment_ViewBinding implements Unbinder {
  private RoomRankFragment target;

  public RoomRankFragment_ViewBinding(RoomRankFragment target, View source) {
    this.target = target;

    target.rankList = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'rankList'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    RoomRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankList = null;
  }
}
