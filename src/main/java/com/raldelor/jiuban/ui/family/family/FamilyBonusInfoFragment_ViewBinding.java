/*
 * Binds the five view fields of FamilyBonusInfoFragment from an inflated view and clears them
 * again. The constructor looks up each view by id with findRequiredViewAsType, which fails when a
 * view is missing or has another type. unbind nulls the same fields and may be called only once.
 */
package com.raldelor.jiuban.ui.family.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import ru.noties.scrollable.ScrollableLayout;

public class FamilyBonusInfoFragment_ViewBinding implements Unbinder {
    private FamilyBonusInfoFragment target;

    @UiThread
    public FamilyBonusInfoFragment_ViewBinding(FamilyBonusInfoFragment target, View source) {
        this.target = target;

        // Each string names the field so that a failed lookup reports which binding broke.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
        target.tvGainBonus = Utils.findRequiredViewAsType(source, R.id.tv_gain_bonus, "field 'tvGainBonus'", TextView.class);
        target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
        target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollableLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyBonusInfoFragment target = this.target;
        // A second call throws; clearing target first means the binding no longer holds the
        // fragment afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvGainBonus = null;
        target.tvUserTitle = null;
        target.pullToLoadView = null;
        target.scrollContainer = null;
    }
}
