/*
 * Binds the single PullToLoadView in IncomeWithdrawRecordFragment's layout into its field, and
 * clears that field again on unbind.
 */
package com.raldelor.jiuban.ui.me.income;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class IncomeWithdrawRecordFragment_ViewBinding implements Unbinder {
  private IncomeWithdrawRecordFragment target;

  public IncomeWithdrawRecordFragment_ViewBinding(IncomeWithdrawRecordFragment target,
      View source) {
    this.target = target;

    // Throws at bind time if the layout lacks R.id.pullToLoadView.
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    IncomeWithdrawRecordFragment target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
  }
}
