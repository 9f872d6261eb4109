/*
 * Binds vp_viewpager and tab of FamilyBonusRecordFragment by id, failing through
 * findRequiredViewAsType if either view is missing or has another type. unbind clears both fields
 * and throws if the bindings were already cleared.
 */
package com.raldelor.jiuban.ui.family.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

public class FamilyBonusRecordFragment_ViewBinding implements Unbinder {
    private FamilyBonusRecordFragment target;

    @UiThread
    public FamilyBonusRecordFragment_ViewBinding(FamilyBonusRecordFragment target, View source) {
        this.target = target;

        target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", ViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyBonusRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first makes any later unbind hit the exception above.
        this.target = null;

        target.vp_viewpager = null;
        target.tab = null;
    }
}
