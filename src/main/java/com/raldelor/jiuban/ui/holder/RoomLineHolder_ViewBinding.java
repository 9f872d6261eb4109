/*
 * Fills the nine @BindView fields of RoomLineHolder from the row root and nulls them again on
 * unbind. The holder must not use those fields after unbind.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class RoomLineHolder_ViewBinding implements Unbinder {
    private RoomLineHolder target;

    public RoomLineHolder_ViewBinding(RoomLineHolder target, View source) {
        this.target = target;

        target.tv_online_num = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tv_online_num'", TextView.class);
        // The field title is bound to id tv_title; the quoted text in the error message uses the
        // Java field name, not the id.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
        target.ivLocked = Utils.findRequiredViewAsType(source, R.id.iv_locked, "field 'ivLocked'", ImageView.class);
        target.iv_recommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'iv_recommend'", ImageView.class);
        // logo must be a CircleImageView in the layout, or this typed lookup throws.
        target.logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logo'", CircleImageView.class);
        // The dividers are plain View, so their lookup does no type check.
        target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
        target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
    }

    @Override
    public void unbind() {
        RoomLineHolder target = this.target;
        // unbind works only once: target is cleared, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_online_num = null;
        target.title = null;
        target.tvDistance = null;
        target.tv_topic = null;
        target.ivLocked = null;
        target.iv_recommend = null;
        target.logo = null;
        target.fullDivider = null;
        target.paddingleftDivider = null;
    }
}
