/*
 * Wires a ProductHolder to the five views of its product row and releases them again. The
 * constructor assigns each view found by id to the holder's package-private fields, and unbind
 * clears them, which is allowed once per binding.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class ProductHolder_ViewBinding implements Unbinder {
  private ProductHolder target;

  /**
   * A missing id or a view of another type makes the lookup throw, with the quoted field
   * description in the message, so the layout must contain all five ids.
   */
  public ProductHolder_ViewBinding(ProductHolder target, View source) {
    this.target = target;

    target.iv_product_sel = Utils.findRequiredViewAsType(source, R.id.iv_product_sel, "field 'iv_product_sel'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.tv_product_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_product_subtitle, "field 'tv_product_subtitle'", TextView.class);
    target.tv_product_price = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tv_product_price'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductHolder target = this.target;
    // Because target is set to null first, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_product_sel = null;
    target.iv_icon = null;
    target.tv_product_name = null;
    target.tv_product_subtitle = null;
    target.tv_product_price = null;
  }
}
