/*
 * Uses ButterKnife to bind FamilyRankInfoFragment's eight views and clears them again in unbind;
 * it sets no click listeners.
 */
package com.raldelor.jiuban.ui.family.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.family.FamilyRankInfoList;

public class FamilyRankInfoFragment_ViewBinding implements Unbinder {

    private FamilyRankInfoFragment target;

    @UiThread
    public FamilyRankInfoFragment_ViewBinding(FamilyRankInfoFragment target, View source) {
        this.target = target;

        target.ivRankIcon = Utils.findRequiredViewAsType(source, R.id.iv_rank_icon, "field 'ivRankIcon'", ImageView.class);
        target.tvRankText = Utils.findRequiredViewAsType(source, R.id.tv_rank_text, "field 'tvRankText'", TextView.class);
        target.tvProgressCurrLevel = Utils.findRequiredViewAsType(source, R.id.tv_progress_curr_level, "field 'tvProgressCurrLevel'", TextView.class);
        target.pbLevelProgress = Utils.findRequiredViewAsType(source, R.id.pb_level_progress, "field 'pbLevelProgress'", ProgressBar.class);
        target.tvProgressNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_progress_next_level, "field 'tvProgressNextLevel'", TextView.class);
        target.tvRankNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_rank_notice_title, "field 'tvRankNoticeTitle'", TextView.class);
        target.tvRankNotice = Utils.findRequiredViewAsType(source, R.id.tv_rank_notice, "field 'tvRankNotice'", TextView.class);
        target.lbRankList = Utils.findRequiredViewAsType(source, R.id.lb_rank_list, "field 'lbRankList'", FamilyRankInfoList.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyRankInfoFragment target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to its views, so they can be
        // collected once the view is destroyed, even while the fragment object lives on.
        target.ivRankIcon = null;
        target.tvRankText = null;
        target.tvProgressCurrLevel = null;
        target.pbLevelProgress = null;
        target.tvProgressNextLevel = null;
        target.tvRankNoticeTitle = null;
        target.tvRankNotice = null;
        target.lbRankList = null;
    }
}
