/*
 * Finds the logo, title and subtitle views of an IMRoomLinkView by id under a source view and
 * stores them in its fields; unbind nulls those fields.
 */
package com.raldelor.jiuban.ui.openim.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class IMRoomLinkView_ViewBinding implements Unbinder {
  private IMRoomLinkView target;

  public IMRoomLinkView_ViewBinding(IMRoomLinkView target) {
    this(target, target);
  }

  public IMRoomLinkView_ViewBinding(IMRoomLinkView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or names another view type, so the room
    // layout must keep all three ids.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    IMRoomLinkView target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
  }
}
