package com.raldelor.jiuban.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

/**
 * Binds six views of VipInfoFragment by id. Construction throws if any id is absent from the
 * source view or has a different view type.
 */
public class VipInfoFragment_ViewBinding implements Unbinder {
  private VipInfoFragment target;

  public VipInfoFragment_ViewBinding(VipInfoFragment target, View source) {
    this.target = target;

    target.ivCurLevel = Utils.findRequiredViewAsType(source, R.id.iv_cur_level, "field 'ivCurLevel'", ImageView.class);
    target.tvNeedExprence = Utils.findRequiredViewAsType(source, R.id.tv_need_exprence, "field 'tvNeedExprence'", TextView.class);
    target.tvProgressCurrLevel = Utils.findRequiredViewAsType(source, R.id.tv_progress_curr_level, "field 'tvProgressCurrLevel'", TextView.class);
    target.pbLevelProgress = Utils.findRequiredViewAsType(source, R.id.pb_level_progress, "field 'pbLevelProgress'", ProgressBar.class);
    target.tvProgressNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_progress_next_level, "field 'tvProgressNextLevel'", TextView.class);
    target.tvLevelNotice = Utils.findRequiredViewAsType(source, R.id.tv_level_notice, "field 'tvLevelNotice'", TextView.class);
  }

  @Override
  public void unbind() {
    VipInfoFragment target = this.target;
    // A second unbind call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding holds no reference to the fragment afterwards.
    this.target = null;

    target.ivCurLevel = null;
    target.tvNeedExprence = null;
    target.tvProgressCurrLevel = null;
    target.pbLevelProgress = null;
    target.tvProgressNextLevel = null;
    target.tvLevelNotice = null;
  }
}
