/*
 * Binds FamilyUserRankFragment's pager and tab strip by id from the inflated layout and nulls them
 * again on unbind; a second unbind call throws.
 */
package com.raldelor.jiuban.ui.family.family;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

public class FamilyUserRankFragment_ViewBinding implements Unbinder {
  private FamilyUserRankFragment target;

  @UiThread
  public FamilyUserRankFragment_ViewBinding(FamilyUserRankFragment target, View source) {
    this.target = target;

    // Both lookups throw when a view is missing or has another type, so the view passed in must
    // contain both ids.
    target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    FamilyUserRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_viewpager = null;
    target.tab = null;
  }
}
