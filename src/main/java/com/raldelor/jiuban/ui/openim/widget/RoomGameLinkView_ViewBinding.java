/*
 * Assigns the four view fields of a RoomGameLinkView, from the views with matching ids under a
 * source view, and nulls all four on unbind.
 */
package com.raldelor.jiuban.ui.openim.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class RoomGameLinkView_ViewBinding implements Unbinder {
  private RoomGameLinkView target;

  public RoomGameLinkView_ViewBinding(RoomGameLinkView target) {
    // Binding with the view as its own source fits a view that inflates its layout into itself.
    this(target, target);
  }

  public RoomGameLinkView_ViewBinding(RoomGameLinkView target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    // The room layout must contain text_class_message as a TextView, or binding fails here.
    target.text_class_message = Utils.findRequiredViewAsType(source, R.id.text_class_message, "field 'text_class_message'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomGameLinkView target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.text_class_message = null;
  }
}
