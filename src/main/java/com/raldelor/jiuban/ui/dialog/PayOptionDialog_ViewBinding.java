/*
 * Binds PayOptionDialog's two text fields, wires three clickable views to its onClick, and undoes
 * all of this in unbind. Each click goes through ButterKnife's DebouncingOnClickListener, which
 * ignores further clicks that arrive right after one has been handled, so a quick double tap calls
 * onClick once.
 */
package com.raldelor.jiuban.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class PayOptionDialog_ViewBinding implements Unbinder {
  private PayOptionDialog target;

  /**
   * Kept so unbind can detach the click listener from the same view; the two fields below serve
   * the same purpose.
   */
  private View view2131232256;

  private View view2131232373;

  private View view2131232634;

  public PayOptionDialog_ViewBinding(PayOptionDialog target, View source) {
    this.target = target;

    View view;
    target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
    target.tvRealMoney = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'tvRealMoney'", TextView.class);
    // The description passed here names the onClick method in the exception thrown if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.rl_aliPay, "method 'onClick'");
    view2131232256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weChatPay, "method 'onClick'");
    view2131232373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131232634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayOptionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDiamond = null;
    target.tvRealMoney = null;

    // Detaching the listeners drops their references to the target before the views are released.
    view2131232256.setOnClickListener(null);
    view2131232256 = null;
    view2131232373.setOnClickListener(null);
    view2131232373 = null;
    view2131232634.setOnClickListener(null);
    view2131232634 = null;
  }
}
