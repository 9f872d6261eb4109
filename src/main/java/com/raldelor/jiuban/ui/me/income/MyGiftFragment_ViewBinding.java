/*
 * Binds MyGiftFragment's pager and tab strip from the shared tab-viewpager layout, and clears both
 * fields on unbind.
 */
package com.raldelor.jiuban.ui.me.income;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

public class MyGiftFragment_ViewBinding implements Unbinder {
  private MyGiftFragment target;

  public MyGiftFragment_ViewBinding(MyGiftFragment target, View source) {
    this.target = target;

    // The layout ids R.id.vp_viewpager and R.id.tab differ from the field names. A missing id
    // throws at bind time with the quoted field name.
    target.vp_gift_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_gift_viewpager'", ViewPager.class);
    target.gift_tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'gift_tab'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    MyGiftFragment target = this.target;
    // Only one unbind is allowed, because the first call nulls target and the second then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_gift_viewpager = null;
    target.gift_tab = null;
  }
}
