/*
 * Connects each of the eleven @BindView fields of RecommendFamilyLineHolder to its view under the
 * given row root, and clears them on unbind. The binding keeps the holder so unbind can null the
 * same fields, and the holder must not touch those fields after unbind.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class RecommendFamilyLineHolder_ViewBinding implements Unbinder {
    private RecommendFamilyLineHolder target;

    public RecommendFamilyLineHolder_ViewBinding(RecommendFamilyLineHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the layout lacks the id or
        // the view has another type. A renamed id therefore fails as soon as the row is built, not
        // on first use.
        target.ranking = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'ranking'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
        target.menbers = Utils.findRequiredViewAsType(source, R.id.menbers, "field 'menbers'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.prestige = Utils.findRequiredViewAsType(source, R.id.prestige, "field 'prestige'", TextView.class);
        target.llNoneFamily = Utils.findRequiredViewAsType(source, R.id.ll_none_family, "field 'llNoneFamily'", LinearLayout.class);
        target.llFamilyContent = Utils.findRequiredViewAsType(source, R.id.ll_family_content, "field 'llFamilyContent'", LinearLayout.class);
        // The dividers are typed as plain View, so they use the untyped lookup with no type check.
        target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
        target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
        target.tvApplying = Utils.findRequiredViewAsType(source, R.id.tv_applying, "field 'tvApplying'", TextView.class);
        target.tvMemberTitle = Utils.findRequiredViewAsType(source, R.id.tv_member_title, "field 'tvMemberTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        RecommendFamilyLineHolder target = this.target;
        // unbind works only once: the first call clears target, so a second call throws instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ranking = null;
        target.imgAvatar = null;
        target.menbers = null;
        target.name = null;
        target.prestige = null;
        target.llNoneFamily = null;
        target.llFamilyContent = null;
        target.fullDivider = null;
        target.paddingleftDivider = null;
        target.tvApplying = null;
        target.tvMemberTitle = null;
    }
}
