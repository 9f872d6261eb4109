/*
 * Connects ChargeInfoFragment's view fields to the inflated layout and sends taps on the two pay
 * channel layouts to OnPaymentClick. The constructor looks up each required view by id and casts
 * it to the field's type. It also keeps the two clickable views so that unbind can detach their
 * listeners. unbind clears every field and listener and may run only once.
 */
package com.raldelor.jiuban.ui.me.charge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class ChargeInfoFragment_ViewBinding implements Unbinder {
  private ChargeInfoFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the WeChat layout.
   */
  private View view2131231692;

  /**
   * Kept only so that unbind can remove the click listener from the Alipay layout.
   */
  private View view2131231691;

  public ChargeInfoFragment_ViewBinding(final ChargeInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type.
    target.tv_diamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond_month_total_content, "field 'tv_diamond'", TextView.class);
    target.tv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold_total_content, "field 'tv_gold'", TextView.class);
    target.product_list = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'product_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_channel_wx, "field 'll_pay_channel_wx' and method 'OnPaymentClick'");
    target.ll_pay_channel_wx = Utils.castView(view, R.id.ll_pay_channel_wx, "field 'll_pay_channel_wx'", RelativeLayout.class);
    view2131231692 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap gives one
    // OnPaymentClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnPaymentClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_channel_alipay, "field 'll_pay_channel_alipay' and method 'OnPaymentClick'");
    target.ll_pay_channel_alipay = Utils.castView(view, R.id.ll_pay_channel_alipay, "field 'll_pay_channel_alipay'", RelativeLayout.class);
    view2131231691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnPaymentClick(clicked);
      }
    });
    target.tvChargeTips = Utils.findRequiredViewAsType(source, R.id.tv_charge_tips, "field 'tvChargeTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ChargeInfoFragment target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_diamond = null;
    target.tv_gold = null;
    target.product_list = null;
    target.ll_pay_channel_wx = null;
    target.ll_pay_channel_alipay = null;
    target.tvChargeTips = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // classes.
    view2131231692.setOnClickListener(null);
    view2131231692 = null;
    view2131231691.setOnClickListener(null);
    view2131231691 = null;
  }
}
