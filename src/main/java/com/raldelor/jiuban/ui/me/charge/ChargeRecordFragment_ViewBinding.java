/*
 * Binds ChargeRecordFragment's pull-to-load view from the layout and clears it in unbind, which
 * throws if called a second time.
 */
package com.raldelor.jiuban.ui.me.charge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class ChargeRecordFragment_ViewBinding implements Unbinder {
  private ChargeRecordFragment target;

  public ChargeRecordFragment_ViewBinding(ChargeRecordFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field if the layout has no PullToLoadView with this id.
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    ChargeRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
  }
}
