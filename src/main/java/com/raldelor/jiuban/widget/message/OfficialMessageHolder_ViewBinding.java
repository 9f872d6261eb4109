/*
 * Fills OfficialMessageHolder's tv_text_message from the item view, and throws
 * IllegalStateException if the id is missing or the view is not a TextView. unbind clears that
 * field once and throws on a second call.
 */
package com.raldelor.jiuban.widget.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class OfficialMessageHolder_ViewBinding implements Unbinder {
  private OfficialMessageHolder target;

  public OfficialMessageHolder_ViewBinding(OfficialMessageHolder target, View source) {
    this.target = target;

    target.tv_text_message = Utils.findRequiredViewAsType(source, R.id.tv_text_message, "field 'tv_text_message'", TextView.class);
  }

  @Override
  public void unbind() {
    OfficialMessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text_message = null;
  }
}
