/*
 * ButterKnife binding class that looks up the title TextView by id when the holder is built and
 * nulls it on unbind; a second unbind throws.
 */
package com.raldelor.jiuban.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class TitleLineHolder_ViewBinding implements Unbinder {
  private TitleLineHolder target;

  @UiThread
  public TitleLineHolder_ViewBinding(TitleLineHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleLineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
