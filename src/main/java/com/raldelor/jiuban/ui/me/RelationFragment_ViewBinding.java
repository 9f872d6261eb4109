/*
 * Binder that finds the pager and tab strip for a RelationFragment, assigns them to its fields,
 * and clears them on unbind.
 */
package com.raldelor.jiuban.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

public class RelationFragment_ViewBinding implements Unbinder {
  private RelationFragment target;

  @UiThread
  public RelationFragment_ViewBinding(RelationFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from the layout or the view has the wrong type, and
    // the error names the field.
    target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_viewpager = null;
    target.tab = null;
  }
}
