/*
 * Binds MaintainPlaymateFragment's PullToLoadView field from the inflated layout, and nulls it on
 * unbind.
 */
package com.raldelor.jiuban.ui.me.income;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class MaintainPlaymateFragment_ViewBinding implements Unbinder {
  private MaintainPlaymateFragment target;

  public MaintainPlaymateFragment_ViewBinding(MaintainPlaymateFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException, naming the quoted field, when R.id.pullToLoadView is missing.
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    MaintainPlaymateFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
  }
}
