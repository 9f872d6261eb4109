/*
 * Wires the title holder's text field to its view and clears it again. ButterKnife.bind creates
 * this class, and unbind may run only once.
 */
package com.raldelor.jiuban.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class RoomRankTitleHolder_ViewBinding implements Unbinder {
  private RoomRankTitleHolder target;

  @UiThread
  public RoomRankTitleHolder_ViewBinding(RoomRankTitleHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read and nulled before the field is cleared, so a second unbind finds null and
    // throws.
    RoomRankTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
