/*
 * ButterKnife binder that fills OrderLobbyFragment's pullToLoadView from the inflated view and
 * clears it again on unbind.
 */
package com.raldelor.jiuban.ui.family.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class OrderLobbyFragment_ViewBinding implements Unbinder {
  private OrderLobbyFragment target;

  public OrderLobbyFragment_ViewBinding(OrderLobbyFragment target, View source) {
    this.target = target;

    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    OrderLobbyFragment target = this.target;
    // unbind may run once: target is nulled before the field is cleared, so a second call throws
    // instead of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
  }
}
