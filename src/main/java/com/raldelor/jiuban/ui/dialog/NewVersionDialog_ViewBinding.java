/*
 * Binds NewVersionDialog's ten view fields to views in the inflated layout and releases them on
 * unbind. The binding holds the dialog as target until unbind clears it, and unbind may be called
 * only once.
 */
package com.raldelor.jiuban.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class NewVersionDialog_ViewBinding implements Unbinder {
  private NewVersionDialog target;

  public NewVersionDialog_ViewBinding(NewVersionDialog target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view is not of the
    // requested type.
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'llButtons'", LinearLayout.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    // The positive and negative fields bind to the ids tv_positive and tv_negative, whose names
    // differ from the field names.
    target.positive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'positive'", TextView.class);
    target.negative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'negative'", TextView.class);
    // Only a plain View is required here, since the dialog just shows or hides the divider.
    target.divider = Utils.findRequiredView(source, R.id.vitical_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    NewVersionDialog target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgress = null;
    target.pbProgress = null;
    target.llProgress = null;
    target.llButtons = null;
    target.ll_title = null;
    target.tv_title = null;
    target.tv_message = null;
    target.positive = null;
    target.negative = null;
    target.divider = null;
  }
}
