/*
 * Binds GiftGrid.GiftHolder's four view fields to views in one inflated gift item. It is reached
 * through ButterKnife.bind in the holder's constructor, and unbind clears the fields again.
 */
package com.raldelor.jiuban.ui.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class GiftGrid$GiftHolder_ViewBinding implements Unbinder {
  private GiftGrid.GiftHolder target;

  /**
   * One binding exists for each holder, so each recycled item view keeps its own four references.
   */
  public GiftGrid$GiftHolder_ViewBinding(GiftGrid.GiftHolder target, View source) {
    this.target = target;

    target.img_gift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'img_gift'", ImageView.class);
    target.tv_gift_name = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
    // This field is found under the id tv_coin_type and must be an ImageView there.
    target.img_coin_type = Utils.findRequiredViewAsType(source, R.id.tv_coin_type, "field 'img_coin_type'", ImageView.class);
    target.tv_cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tv_cost'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftGrid.GiftHolder target = this.target;
    // Clearing target first makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_gift = null;
    target.tv_gift_name = null;
    target.img_coin_type = null;
    target.tv_cost = null;
  }
}
