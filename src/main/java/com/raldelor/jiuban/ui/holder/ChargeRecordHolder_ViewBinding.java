/*
 * Binds ChargeRecordHolder's three text fields to views of its row and releases them in unbind,
 * which can run only once.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class ChargeRecordHolder_ViewBinding implements Unbinder {
  private ChargeRecordHolder target;

  public ChargeRecordHolder_ViewBinding(ChargeRecordHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
  }

  @Override
  public void unbind() {
    ChargeRecordHolder target = this.target;
    // The first unbind clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_time = null;
    target.tv_status = null;
  }
}
