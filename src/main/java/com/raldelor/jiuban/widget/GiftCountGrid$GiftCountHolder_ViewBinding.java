/*
 * Wires a GiftCountHolder's count and description text views by resource id, throwing if either is
 * missing or is not a TextView, and sets both fields back to null on unbind. Because unbind nulls
 * the target first, a second call throws IllegalStateException.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class GiftCountGrid$GiftCountHolder_ViewBinding implements Unbinder {
  private GiftCountGrid.GiftCountHolder target;

  public GiftCountGrid$GiftCountHolder_ViewBinding(GiftCountGrid.GiftCountHolder target, View source) {
    this.target = target;

    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
    target.tvMean = Utils.findRequiredViewAsType(source, R.id.mean, "field 'tvMean'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftCountGrid.GiftCountHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.tvMean = null;
  }
}
