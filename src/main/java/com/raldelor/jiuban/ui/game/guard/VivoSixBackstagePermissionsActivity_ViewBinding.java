/*
 * Connects both OK buttons of the backstage permissions screen to the activity's onButtonClick. It
 * keeps the button views so unbind can detach their listeners and drop the activity reference.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class VivoSixBackstagePermissionsActivity_ViewBinding implements Unbinder {
    private VivoSixBackstagePermissionsActivity target;
    private View view2131231003;
    private View view2131231004;

    public VivoSixBackstagePermissionsActivity_ViewBinding(VivoSixBackstagePermissionsActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public VivoSixBackstagePermissionsActivity_ViewBinding(final VivoSixBackstagePermissionsActivity target, View source) {
        this.target = target;

        View view;
        // Both btn_okay and btn_okay_befo must exist in the layout; otherwise findRequiredView
        // throws, using this description in its message.
        view = Utils.findRequiredView(source, R.id.btn_okay, "method 'onButtonClick'");
        view2131231003 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_okay_befo, "method 'onButtonClick'");
        view2131231004 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131231003.setOnClickListener(null);
        view2131231003 = null;
        view2131231004.setOnClickListener(null);
        view2131231004 = null;
    }
}
