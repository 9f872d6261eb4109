/*
 * A ButterKnife binder that finds the pager and tab strip in an inflated view, assigns them to a
 * RankFragment, and clears those fields again on unbind.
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

public class RankFragment_ViewBinding implements Unbinder {
  private RankFragment target;

  @UiThread
  public RankFragment_ViewBinding(RankFragment target, View source) {
    this.target = target;

    // The pager field is bound to the view with id vp_viewpager. findRequiredViewAsType throws if
    // that view is missing or of the wrong type, and the string names the field in the error.
    target.vp_rank_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_rank_viewpager'", ViewPager.class);
    target.rank_tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'rank_tab'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankFragment target = this.target;
    // Calling unbind a second time fails fast instead of clearing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_rank_viewpager = null;
    target.rank_tab = null;
  }
}
