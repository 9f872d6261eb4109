/*
 * Routes taps on btn_okay in the housekeeper screen to onButtonClick through a debouncing
 * listener. It keeps the button so unbind can remove the listener and release the activity.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class VivoSixHousekeeperActivity_ViewBinding implements Unbinder {
    private VivoSixHousekeeperActivity target;
    private View view2131231003;

    public VivoSixHousekeeperActivity_ViewBinding(VivoSixHousekeeperActivity target) {
        // Searches the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public VivoSixHousekeeperActivity_ViewBinding(final VivoSixHousekeeperActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_okay, "method 'onButtonClick'");
        view2131231003 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws rather than clearing the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131231003.setOnClickListener(null);
        view2131231003 = null;
    }
}
