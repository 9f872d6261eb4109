/*
 * Binds SelectCharactorActivity to its layout. The two panels and the enter button are each found,
 * cast to their expected type, stored in the activity's field and given a debouncing click
 * listener that calls onItemClick. The same view instances are kept so unbind can remove their
 * listeners. unbind also nulls the activity's fields and the stored target, and throws if it runs
 * again.
 */
package com.raldelor.jiuban.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class SelectCharactorActivity_ViewBinding implements Unbinder {
    private SelectCharactorActivity target;

    private View view2131296496;
    private View view2131296495;
    private View view2131296330;

    @UiThread
    public SelectCharactorActivity_ViewBinding(SelectCharactorActivity target) {
        // Searches for the views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectCharactorActivity_ViewBinding(final SelectCharactorActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.fl_school, "field 'flSchool' and method 'onItemClick'");
        // The cast fails with an error naming the field if the view is not a RelativeLayout.
        target.flSchool = Utils.castView(view, R.id.fl_school, "field 'flSchool'", RelativeLayout.class);
        view2131296496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_not_school, "field 'flNotSchool' and method 'onItemClick'");
        target.flNotSchool = Utils.castView(view, R.id.fl_not_school, "field 'flNotSchool'", RelativeLayout.class);
        view2131296495 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_enter_gband, "field 'btnEnterGband' and method 'onItemClick'");
        target.btnEnterGband = Utils.castView(view, R.id.btn_enter_gband, "field 'btnEnterGband'", Button.class);
        view2131296330 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectCharactorActivity target = this.target;
        // Stops a second unbind once the target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flSchool = null;
        target.flNotSchool = null;
        target.btnEnterGband = null;

        view2131296496.setOnClickListener(null);
        view2131296496 = null;
        view2131296495.setOnClickListener(null);
        view2131296495 = null;
        view2131296330.setOnClickListener(null);
        view2131296330 = null;
    }
}
