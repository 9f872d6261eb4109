/*
 * Wires a GiftPackQQHolder's icon and name views by resource id, throwing an exception naming the
 * field when either view is missing or of the wrong type, and sets both fields back to null on
 * unbind. Because unbind nulls the target first, a second call throws IllegalStateException.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class GiftPackQQGrid$GiftPackQQHolder_ViewBinding implements Unbinder {
  private GiftPackQQGrid.GiftPackQQHolder target;

  public GiftPackQQGrid$GiftPackQQHolder_ViewBinding(GiftPackQQGrid.GiftPackQQHolder target,
      View source) {
    this.target = target;

    target.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftPackQQGrid.GiftPackQQHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgGift = null;
    target.tvGiftName = null;
  }
}
