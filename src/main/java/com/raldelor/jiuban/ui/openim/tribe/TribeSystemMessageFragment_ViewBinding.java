/*
 * Binds the fragment's pullToLoadView by its id when constructed and clears it again in unbind.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class TribeSystemMessageFragment_ViewBinding implements Unbinder {
  private TribeSystemMessageFragment target;

  @UiThread
  public TribeSystemMessageFragment_ViewBinding(TribeSystemMessageFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a PullToLoadView.
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    TribeSystemMessageFragment target = this.target;
    // Nulling target makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
  }
}
