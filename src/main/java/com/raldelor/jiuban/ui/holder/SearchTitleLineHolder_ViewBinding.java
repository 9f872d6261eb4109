/*
 * ButterKnife binding class that fills lowDivider, highDivider and tvTitle from the search title
 * layout and clears them on unbind. Calling unbind a second time throws.
 */
package com.raldelor.jiuban.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class SearchTitleLineHolder_ViewBinding implements Unbinder {
  private SearchTitleLineHolder target;

  @UiThread
  public SearchTitleLineHolder_ViewBinding(SearchTitleLineHolder target, View source) {
    this.target = target;

    // The dividers are fetched as plain Views, so only the presence of each id is checked; tvTitle
    // must also be a TextView.
    target.lowDivider = Utils.findRequiredView(source, R.id.low_divider, "field 'lowDivider'");
    target.highDivider = Utils.findRequiredView(source, R.id.high_divider, "field 'highDivider'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTitleLineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lowDivider = null;
    target.highDivider = null;
    target.tvTitle = null;
  }
}
