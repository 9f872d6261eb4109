/*
 * Finds GiftListHolder's gift icon and four text views by resource ID during construction and
 * nulls them in unbind. Each lookup throws, naming the field, if the layout lacks that ID or holds
 * a view of another class, so setData can use the fields without null checks.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class GiftListHolder_ViewBinding implements Unbinder {
  private GiftListHolder target;

  public GiftListHolder_ViewBinding(GiftListHolder target, View source) {
    this.target = target;

    target.iv_gift_icon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'iv_gift_icon'", ImageView.class);
    target.tv_gift_name = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
    target.tv_gift_count = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tv_gift_count'", TextView.class);
    target.tv_send_name = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tv_send_name'", TextView.class);
    target.tv_send_time = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tv_send_time'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call hits the null check above and
    // throws.
    this.target = null;

    target.iv_gift_icon = null;
    target.tv_gift_name = null;
    target.tv_gift_count = null;
    target.tv_send_name = null;
    target.tv_send_time = null;
  }
}
