/*
 * Binds NoticeMessageHolder's gain view and its two message views to the row by resource id, and
 * clears all three fields on unbind.
 */
package com.raldelor.jiuban.widget.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class NoticeMessageHolder_ViewBinding implements Unbinder {
  private NoticeMessageHolder target;

  public NoticeMessageHolder_ViewBinding(NoticeMessageHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or is not a TextView, so the row layout
    // must contain all three ids.
    target.tvTextGain = Utils.findRequiredViewAsType(source, R.id.tv_text_gain, "field 'tvTextGain'", TextView.class);
    target.tvTextMessage = Utils.findRequiredViewAsType(source, R.id.tv_text_message, "field 'tvTextMessage'", TextView.class);
    target.tvTextMessage2 = Utils.findRequiredViewAsType(source, R.id.tv_text_message2, "field 'tvTextMessage2'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeMessageHolder target = this.target;
    // target is nulled on the first unbind, so a repeated call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextGain = null;
    target.tvTextMessage = null;
    target.tvTextMessage2 = null;
  }
}
