/*
 * Binds AboutFragment's views. The constructor looks up the version text and the new-version
 * marker, and wires the agreement, update and rating rows to target.onClick, keeping each row in
 * its own field. unbind reverses this, clearing the target's two fields and detaching the three
 * listeners; a second call throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.me.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class AboutFragment_ViewBinding implements Unbinder {
    private AboutFragment target;

    private View view2131232255;
    private View view2131232368;
    private View view2131232315;

    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so the layout must keep these ids.
        target.tv_curr_version = Utils.findRequiredViewAsType(source, R.id.tv_curr_version, "field 'tv_curr_version'", TextView.class);
        target.ivLatestVsertion = Utils.findRequiredViewAsType(source,R.id.iv_latest_version,"field 'ivLatestVsertion'",ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_agreement, "method 'onClick'");
        view2131232255 = view;
        // All three rows forward to one method, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
        view2131232368 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mark_score, "method 'onClick'");
        view2131232315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AboutFragment target = this.target;
        // this.target is set to null just below, so a null here means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_curr_version = null;
        target.ivLatestVsertion=null;

        view2131232255.setOnClickListener(null);
        view2131232255 = null;
        view2131232368.setOnClickListener(null);
        view2131232368 = null;
        view2131232315.setOnClickListener(null);
        view2131232315 = null;
    }
}
