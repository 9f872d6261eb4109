/*
 * Binds a MainActivity's pager, tab strip and two notice-point views by id and clears them again
 * in unbind, which may run only once.
 */
package com.raldelor.jiuban.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the search root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    // The notice points are bound as plain View, with no type cast.
    target.msg_notice_point = Utils.findRequiredView(source, R.id.msg_notice_point, "field 'msg_notice_point'");
    target.gift_notice_point = Utils.findRequiredView(source, R.id.gift_notice_point, "field 'gift_notice_point'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw rather than clear twice.
    this.target = null;

    target.vp_viewpager = null;
    target.tab = null;
    target.msg_notice_point = null;
    target.gift_notice_point = null;
  }
}
