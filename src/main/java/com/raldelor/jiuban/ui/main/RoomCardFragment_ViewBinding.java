/*
 * Binds RoomCardFragment's pullToLoadView to the view with id R.id.pullToLoadView under source and
 * clears it on unbind, which throws if called a second time.
 */
package com.raldelor.jiuban.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class RoomCardFragment_ViewBinding implements Unbinder {
  private RoomCardFragment target;

  public RoomCardFragment_ViewBinding(RoomCardFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or if the view found is not a PullToLoadView.
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    RoomCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
  }
}
