/*
 * Binds InventMessageHolder's title and subtitle fields to their TextViews in the row by resource
 * id, and clears them on unbind.
 */
package com.raldelor.jiuban.widget.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class InventMessageHolder_ViewBinding implements Unbinder {
  private InventMessageHolder target;

  public InventMessageHolder_ViewBinding(InventMessageHolder target, View source) {
    this.target = target;

    // The field names differ from the ids: tvTtitle is bound to tv_title and tvSubTtitle to
    // tv_sub_title.
    target.tvTtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTtitle'", TextView.class);
    target.tvSubTtitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InventMessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTtitle = null;
    target.tvSubTtitle = null;
  }
}
