/*
 * Butter Knife binding for FamilyRecommendFragment. The constructor finds the ViewPager and the
 * tab strip in the inflated root and assigns them to the fragment's fields, failing if either is
 * missing or has the wrong type. unbind nulls those fields.
 */
package com.raldelor.jiuban.ui.family.family;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

public class FamilyRecommendFragment_ViewBinding implements Unbinder {
  private FamilyRecommendFragment target;

  @UiThread
  public FamilyRecommendFragment_ViewBinding(FamilyRecommendFragment target, View source) {
    this.target = target;

    target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    FamilyRecommendFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_viewpager = null;
    target.tab = null;
  }
}
