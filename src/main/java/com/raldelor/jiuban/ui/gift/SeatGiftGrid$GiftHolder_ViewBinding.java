/*
 * Looks up the four views a SeatGiftGrid.GiftHolder displays by id and stores them in its fields,
 * and unbind sets them back to null. A missing view or one of the wrong type makes construction
 * fail, and unbind can succeed only once.
 */
package com.raldelor.jiuban.ui.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class SeatGiftGrid$GiftHolder_ViewBinding implements Unbinder {
  private SeatGiftGrid.GiftHolder target;

  public SeatGiftGrid$GiftHolder_ViewBinding(SeatGiftGrid.GiftHolder target, View source) {
    this.target = target;

    target.img_gift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'img_gift'", ImageView.class);
    target.tv_gift_name = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
    target.img_coin_type = Utils.findRequiredViewAsType(source, R.id.tv_coin_type, "field 'img_coin_type'", ImageView.class);
    target.tv_cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tv_cost'", TextView.class);
  }

  @Override
  public void unbind() {
    SeatGiftGrid.GiftHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a second unbind hits the null check and throws.
    this.target = null;

    target.img_gift = null;
    target.tv_gift_name = null;
    target.img_coin_type = null;
    target.tv_cost = null;
  }
}
