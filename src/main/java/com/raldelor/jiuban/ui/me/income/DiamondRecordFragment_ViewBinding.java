/*
 * Looks up the pager and tab strip by id in the inflated view and assigns them to the fragment's
 * package-visible fields. unbind nulls them again and can succeed only once; a second call throws
 * IllegalStateException.
 */
package com.raldelor.jiuban.ui.me.income;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

public class DiamondRecordFragment_ViewBinding implements Unbinder {
    private DiamondRecordFragment target;

    public DiamondRecordFragment_ViewBinding(DiamondRecordFragment target, View source) {
        this.target = target;

        // Required lookup: a missing id or a view of another type fails here, and the message
        // names the field.
        target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", ViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    }

    @Override
    public void unbind() {
        DiamondRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp_viewpager = null;
        target.tab = null;
    }
}
