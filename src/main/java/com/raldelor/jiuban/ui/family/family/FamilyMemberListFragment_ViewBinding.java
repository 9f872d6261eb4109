/*
 * Uses ButterKnife to bind FamilyMemberListFragment's three views and to route clicks on the
 * search row to onSearchClick; unbind undoes both.
 */
package com.raldelor.jiuban.ui.family.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class FamilyMemberListFragment_ViewBinding implements Unbinder {

    private FamilyMemberListFragment target;

    /**
     * Kept here so unbind can detach the click listener after the target's fields have been
     * nulled.
     */
    private View llSearchView;

    @UiThread
    public FamilyMemberListFragment_ViewBinding(final FamilyMemberListFragment target, View source) {
        this.target = target;

        View llSearch;
        // These are required lookups: a missing id or a wrong view type throws at bind time, and
        // the message names the field.
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        // Looked up once as a plain View because the same view serves both the field and the click
        // listener.
        llSearch = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onSearchClick'");
        target.llSearch = Utils.castView(llSearch, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        llSearchView = llSearch;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap opens search once.
        llSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
        target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyMemberListFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSearch = null;
        target.llSearch = null;
        target.pullToLoadView = null;

        // Removing the listener stops the view from holding the fragment through the anonymous
        // class.
        llSearchView.setOnClickListener(null);
        llSearchView = null;
    }
}
