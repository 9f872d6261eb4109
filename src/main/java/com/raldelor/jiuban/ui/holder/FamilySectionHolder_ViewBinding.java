/*
 * Fills FamilySectionHolder.tvTitle from the tv_title view when constructed and nulls it on
 * unbind. Unbinding twice throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class FamilySectionHolder_ViewBinding implements Unbinder {
  private FamilySectionHolder target;

  public FamilySectionHolder_ViewBinding(FamilySectionHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilySectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field is what lets a repeated unbind be detected by the check
    // above.
    this.target = null;

    target.tvTitle = null;
  }
}
