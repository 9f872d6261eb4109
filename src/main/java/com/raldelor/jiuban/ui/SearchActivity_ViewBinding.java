/*
 * Connects SearchActivity to its layout. It finds the search box and the list, stores them in the
 * activity's fields, and routes clicks on the back and search buttons to onItemClick through
 * debouncing listeners. The clicked views are kept so unbind can detach their listeners and clear
 * every field. Calling unbind a second time throws.
 */
package com.raldelor.jiuban.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View view2131296702;
    private View view2131296568;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Searches for the views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onItemClick'");
        view2131296702 = view;
        // The debouncing listener drops rapid repeat clicks before calling onItemClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_btn, "method 'onItemClick'");
        view2131296568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.pullToLoadView = null;

        view2131296702.setOnClickListener(null);
        view2131296702 = null;
        view2131296568.setOnClickListener(null);
        view2131296568 = null;
    }
}
