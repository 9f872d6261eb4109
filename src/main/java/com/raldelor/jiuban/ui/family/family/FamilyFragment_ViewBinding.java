/*
 * Butter Knife view binding for FamilyFragment. The constructor looks up each required view in the
 * inflated layout, assigns it to the fragment's field, and wires the QQ group text's long click to
 * onLongClick and the apply row's click to onClick. unbind nulls those fields, detaches both
 * listeners, and may run only once per binding.
 */
package com.raldelor.jiuban.ui.family.family;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class FamilyFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected and rejected.
     */
    private FamilyFragment target;

    private View viewTvQqGroup;
    private View viewRlApplyForJoin;

    public FamilyFragment_ViewBinding(final FamilyFragment target, View source) {
        this.target = target;

        target.cvFamilyLogo = Utils.findRequiredViewAsType(source, R.id.cv_family_logo, "field 'cvFamilyLogo'", CircleImageView.class);
        // Each required lookup throws if the layout lacks the id. The description string names the
        // field and method in that error.
        View tvQqGroup = Utils.findRequiredView(source, R.id.tv_qq_group, "field 'tvQqGroup' and method 'onLongClick'");
        target.tvQqGroup = Utils.castView(tvQqGroup, R.id.tv_qq_group, "field 'tvQqGroup'", TextView.class);
        // The view is kept so unbind can detach its listener after the fragment field is cleared.
        viewTvQqGroup = tvQqGroup;
        tvQqGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        target.tvFamilyIntro = Utils.findRequiredViewAsType(source, R.id.tv_family_intro, "field 'tvFamilyIntro'", TextView.class);
        target.membersContent = Utils.findRequiredViewAsType(source, R.id.menbers_content, "field 'membersContent'", PullToLoadView.class);
        target.tvApplyForJoin = Utils.findRequiredViewAsType(source, R.id.tv_apply_for_join, "field 'tvApplyForJoin'", TextView.class);
        target.tvApplying = Utils.findRequiredViewAsType(source, R.id.tv_applying, "field 'tvApplying'", TextView.class);
        View rlApplyForJoin = Utils.findRequiredView(source, R.id.rl_apply_for_join, "field 'rlApplyForJoin' and method 'onClick'");
        target.rlApplyForJoin = Utils.castView(rlApplyForJoin, R.id.rl_apply_for_join, "field 'rlApplyForJoin'", RelativeLayout.class);
        viewRlApplyForJoin = rlApplyForJoin;
        // The click passes through a debouncing listener, so a rapid repeated tap on the apply row
        // is dropped instead of reaching onClick again.
        rlApplyForJoin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FamilyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cvFamilyLogo = null;
        target.tvQqGroup = null;
        target.tvFamilyIntro = null;
        target.membersContent = null;
        target.tvApplyForJoin = null;
        target.tvApplying = null;
        target.rlApplyForJoin = null;

        // Listeners are removed through the saved view references, because the fragment's fields
        // were already nulled above.
        viewTvQqGroup.setOnLongClickListener(null);
        viewTvQqGroup = null;
        viewRlApplyForJoin.setOnClickListener(null);
        viewRlApplyForJoin = null;
    }
}
