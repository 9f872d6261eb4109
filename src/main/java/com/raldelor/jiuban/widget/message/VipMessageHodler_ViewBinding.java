/*
 * Binds VipMessageHodler's tvTextMessage to the tv_text_message TextView, and throws
 * IllegalStateException if the id is missing or the view is not a TextView. unbind clears it once
 * and throws if repeated.
 */
package com.raldelor.jiuban.widget.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class VipMessageHodler_ViewBinding implements Unbinder {
  private VipMessageHodler target;

  public VipMessageHodler_ViewBinding(VipMessageHodler target, View source) {
    this.target = target;

    target.tvTextMessage = Utils.findRequiredViewAsType(source, R.id.tv_text_message, "field 'tvTextMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    VipMessageHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextMessage = null;
  }
}
