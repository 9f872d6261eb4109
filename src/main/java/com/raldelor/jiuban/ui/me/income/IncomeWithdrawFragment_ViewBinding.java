/*
 * Wires an IncomeWithdrawFragment to its inflated layout. Four views are looked up into the
 * fragment's fields. Three of them, the withdraw button, the account row and the rule text, get
 * debounced click listeners that all forward to the fragment's single onClick, which must tell
 * them apart by the clicked view. unbind undoes all of this exactly once.
 */
package com.raldelor.jiuban.ui.me.income;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class IncomeWithdrawFragment_ViewBinding implements Unbinder {
  private IncomeWithdrawFragment target;

  private View btnWithdrawView;

  private View rlWithdrawAccountView;

  /**
   * The rule view has no fragment field, so this reference is the only one unbind can use to
   * detach its listener.
   */
  private View tvWithdrawRuleView;

  public IncomeWithdrawFragment_ViewBinding(final IncomeWithdrawFragment target, View source) {
    this.target = target;

    View view;
    target.tvWithdrawAccountArrow = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_account_arrow, "field 'tvWithdrawAccountArrow'", TextView.class);
    target.etWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.et_withdraw_amount, "field 'etWithdrawAmount'", EditText.class);
    // Each required lookup throws IllegalStateException with the quoted text when the id is
    // missing from the layout, so a layout that drops an id fails at bind time rather than later
    // with a null.
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
    target.btnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    btnWithdrawView = view;
    // ButterKnife's debouncing listener drops a click that comes in while an earlier one is still
    // pending on the main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_withdraw_account, "field 'rlWithdrawAccount' and method 'onClick'");
    target.rlWithdrawAccount = Utils.castView(view, R.id.rl_withdraw_account, "field 'rlWithdrawAccount'", RelativeLayout.class);
    rlWithdrawAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_rule, "method 'onClick'");
    tvWithdrawRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IncomeWithdrawFragment target = this.target;
    // Calling unbind a second time is an error, because target is nulled before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithdrawAccountArrow = null;
    target.etWithdrawAmount = null;
    target.btnWithdraw = null;
    target.rlWithdrawAccount = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the fragment.
    btnWithdrawView.setOnClickListener(null);
    btnWithdrawView = null;
    rlWithdrawAccountView.setOnClickListener(null);
    rlWithdrawAccountView = null;
    tvWithdrawRuleView.setOnClickListener(null);
    tvWithdrawRuleView = null;
  }
}
