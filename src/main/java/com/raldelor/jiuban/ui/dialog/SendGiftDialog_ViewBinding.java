/*
 * Connects a SendGiftDialog's grid, icon and three text views to its fields by id, and sets them
 * back to null in unbind. Each lookup is required and checked by type, so a missing view throws
 * while the binding is being constructed.
 */
package com.raldelor.jiuban.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.GiftCountGrid;

public class SendGiftDialog_ViewBinding implements Unbinder {
  private SendGiftDialog target;

  public SendGiftDialog_ViewBinding(SendGiftDialog target, View source) {
    this.target = target;

    target.giftCountGrid = Utils.findRequiredViewAsType(source, R.id.giftCount, "field 'giftCountGrid'", GiftCountGrid.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.tips2 = Utils.findRequiredViewAsType(source, R.id.tips2, "field 'tips2'", TextView.class);
  }

  @Override
  public void unbind() {
    SendGiftDialog target = this.target;
    // The target is cleared first, so calling unbind a second time throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftCountGrid = null;
    target.icon = null;
    target.name = null;
    target.tips = null;
    target.tips2 = null;
  }
}
