/*
 * Connects OrderItemHolder's six view fields to the views in the order row by ID and clears them
 * again. The constructor requires each view to exist with the named type, otherwise the lookup
 * fails. unbind drops the holder reference before nulling, so calling it a second time throws
 * IllegalStateException.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class OrderItemHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live, null after unbind.
   */
  private OrderItemHolder target;

  public OrderItemHolder_ViewBinding(OrderItemHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPerPrice = Utils.findRequiredViewAsType(source, R.id.tv_per_price, "field 'tvPerPrice'", TextView.class);
    // The layout must give ll_price_info a LinearLayout or a subclass, or this lookup fails.
    target.llPriceInfo = Utils.findRequiredViewAsType(source, R.id.ll_price_info, "field 'llPriceInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to each of the row views it was given.
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvStatus = null;
    target.tvPrice = null;
    target.tvPerPrice = null;
    target.llPriceInfo = null;
  }
}
