/*
 * Links MyGiftListFragment's pullToLoadView field to the view with that id on construction; unbind
 * nulls the field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.me.income;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class MyGiftListFragment_ViewBinding implements Unbinder {
  private MyGiftListFragment target;

  public MyGiftListFragment_ViewBinding(MyGiftListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a PullToLoadView.
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    MyGiftListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
  }
}
