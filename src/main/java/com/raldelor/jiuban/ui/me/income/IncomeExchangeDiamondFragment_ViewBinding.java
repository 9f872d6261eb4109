/*
 * Binds IncomeExchangeDiamondFragment's layout with ButterKnife helpers. The constructor looks up
 * tvWithdraw, etExchangeDiamondAmount and btnExchangeDiamond in source, assigns them to the
 * fragment, and routes debounced button clicks to the fragment's onClick. unbind clears those
 * fields and the click listener, and it throws if called a second time.
 */
package com.raldelor.jiuban.ui.me.income;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class IncomeExchangeDiamondFragment_ViewBinding implements Unbinder {
  private IncomeExchangeDiamondFragment target;

  /**
   * Kept only so unbind can clear the button's click listener.
   */
  private View btnExchangeDiamondView;

  public IncomeExchangeDiamondFragment_ViewBinding(final IncomeExchangeDiamondFragment target,
      View source) {
    this.target = target;

    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.etExchangeDiamondAmount = Utils.findRequiredViewAsType(source, R.id.et_exchange_diamond_amount, "field 'etExchangeDiamondAmount'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_exchange_diamond, "field 'btnExchangeDiamond' and method 'onClick'");
    target.btnExchangeDiamond = Utils.castView(view, R.id.btn_exchange_diamond, "field 'btnExchangeDiamond'", Button.class);
    btnExchangeDiamondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    IncomeExchangeDiamondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithdraw = null;
    target.etExchangeDiamondAmount = null;
    target.btnExchangeDiamond = null;

    // The listener is removed through the stored view, because the fragment's own field was nulled
    // just above.
    btnExchangeDiamondView.setOnClickListener(null);
    btnExchangeDiamondView = null;
  }
}
