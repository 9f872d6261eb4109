/*
 * ButterKnife binding class that fills the five SuipianHolder views from the product layout when
 * the holder is constructed. It sets them back to null on unbind.
 */
package com.raldelor.jiuban.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class SuipianHolder_ViewBinding implements Unbinder {
  private SuipianHolder target;

  @UiThread
  public SuipianHolder_ViewBinding(SuipianHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_product_subtitle, "field 'tvProductSubtitle'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    // Required like the rest, so a layout without iv_product_sel makes holder construction throw.
    target.ivProductSel = Utils.findRequiredViewAsType(source, R.id.iv_product_sel, "field 'ivProductSel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuipianHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.ivIcon = null;
    target.tvProductName = null;
    target.tvProductSubtitle = null;
    target.tvProductPrice = null;
    target.ivProductSel = null;
  }
}
