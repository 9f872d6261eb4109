/*
 * Assigns ConfirmDialog's view fields from the inflated root by id when ButterKnife.bind runs from
 * BaseDialog.inject, and nulls them again on unbind. findRequiredViewAsType fails at once when a
 * view is missing or has the wrong type.
 */
package com.raldelor.jiuban.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.positive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'positive'", TextView.class);
    target.negative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'negative'", TextView.class);
    // The divider only has to be a View, so no type check applies.
    target.divider = Utils.findRequiredView(source, R.id.vitical_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ConfirmDialog target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_title = null;
    target.tv_title = null;
    target.tv_message = null;
    target.positive = null;
    target.negative = null;
    target.divider = null;
  }
}
