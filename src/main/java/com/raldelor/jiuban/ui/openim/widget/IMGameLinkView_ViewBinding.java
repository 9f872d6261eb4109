/*
 * Links the ivLogo, tvTitle and tvSubTitle fields of an IMGameLinkView to the views with matching
 * ids under a source view, and nulls them again on unbind.
 */
package com.raldelor.jiuban.ui.openim.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class IMGameLinkView_ViewBinding implements Unbinder {
  private IMGameLinkView target;

  public IMGameLinkView_ViewBinding(IMGameLinkView target) {
    // The card itself is the search root, which fits a view whose layout is inflated into itself.
    this(target, target);
  }

  public IMGameLinkView_ViewBinding(IMGameLinkView target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    IMGameLinkView target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
  }
}
