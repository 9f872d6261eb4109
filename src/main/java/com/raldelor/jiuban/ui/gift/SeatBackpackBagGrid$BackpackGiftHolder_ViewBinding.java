/*
 * A ButterKnife binder for SeatBackpackBagGrid's cell holder. The constructor fills the holder's
 * five view fields from the item view by id, and unbind clears them along with the stored holder.
 */
package com.raldelor.jiuban.ui.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class SeatBackpackBagGrid$BackpackGiftHolder_ViewBinding implements Unbinder {
  private SeatBackpackBagGrid.BackpackGiftHolder target;

  public SeatBackpackBagGrid$BackpackGiftHolder_ViewBinding(SeatBackpackBagGrid.BackpackGiftHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has the id or the view is of the wrong type. The
    // quoted string names the field in that error.
    target.img_gift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'img_gift'", ImageView.class);
    target.tv_gift_name = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
    // This ImageView field is looked up under the tv_coin_type id in the item layout.
    target.img_coin_type = Utils.findRequiredViewAsType(source, R.id.tv_coin_type, "field 'img_coin_type'", ImageView.class);
    target.tv_cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tv_cost'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  public void unbind() {
    SeatBackpackBagGrid.BackpackGiftHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_gift = null;
    target.tv_gift_name = null;
    target.img_coin_type = null;
    target.tv_cost = null;
    target.tv_num = null;
  }
}
