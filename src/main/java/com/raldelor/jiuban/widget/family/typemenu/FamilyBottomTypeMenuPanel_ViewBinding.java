package com.raldelor.jiuban.widget.family.typemenu;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

/**
 * Binds the type panel's pager, tab strip, single-type title row and its two buttons by id.
 */
public class FamilyBottomTypeMenuPanel_ViewBinding implements Unbinder {
  private FamilyBottomTypeMenuPanel target;

  public FamilyBottomTypeMenuPanel_ViewBinding(FamilyBottomTypeMenuPanel target) {
    // The panel is both the target and the root that is searched.
    this(target, target);
  }

  public FamilyBottomTypeMenuPanel_ViewBinding(FamilyBottomTypeMenuPanel target, View source) {
    this.target = target;

    target.vpViewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vpViewpager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_menuill_type_title, "field 'llTitle'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ll_menuill_type_title_text, "field 'tvTitle'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.ll_bottommenu_cancel, "field 'tvCancel'", TextView.class);
    target.tvOkay = Utils.findRequiredViewAsType(source, R.id.ll_bottommenu_done, "field 'tvOkay'", TextView.class);
  }

  /**
   * Nulls the bound fields. Calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FamilyBottomTypeMenuPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpViewpager = null;
    target.tab = null;
    target.llTitle = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.tvOkay = null;
  }
}
