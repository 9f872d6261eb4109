/*
 * Connects the type panel's tag flow and its cancel and OK views by id. The one-argument
 * constructor uses the panel as both the target and the view to search, which fits a panel that
 * inflates its layout into itself. unbind clears the three fields once, and any further call
 * throws.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.flowlayout.TagFlowLayout;

public class TribeBottomTypeMenuPanel_ViewBinding implements Unbinder {
  private TribeBottomTypeMenuPanel target;

  public TribeBottomTypeMenuPanel_ViewBinding(TribeBottomTypeMenuPanel target) {
    this(target, target);
  }

  public TribeBottomTypeMenuPanel_ViewBinding(TribeBottomTypeMenuPanel target, View source) {
    this.target = target;

    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_tagview, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvOkay = Utils.findRequiredViewAsType(source, R.id.tv_okay, "field 'tvOkay'", TextView.class);
  }

  @Override
  public void unbind() {
    TribeBottomTypeMenuPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFlowLayout = null;
    target.tvCancel = null;
    target.tvOkay = null;
  }
}
