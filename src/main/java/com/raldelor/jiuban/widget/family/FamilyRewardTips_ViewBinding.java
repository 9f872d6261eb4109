/*
 * Binds the number, type and reward-box views of FamilyRewardTips onto its fields and clears them
 * on unbind. The one-argument constructor searches the view itself as the root, since the layout
 * is inflated into it. unbind nulls the target reference first, so a repeated call throws.
 */
package com.raldelor.jiuban.widget.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class FamilyRewardTips_ViewBinding implements Unbinder {
  private FamilyRewardTips target;

  @UiThread
  public FamilyRewardTips_ViewBinding(FamilyRewardTips target) {
    this(target, target);
  }

  @UiThread
  public FamilyRewardTips_ViewBinding(FamilyRewardTips target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.rlReward = Utils.findRequiredViewAsType(source, R.id.rl_reward, "field 'rlReward'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyRewardTips target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvType = null;
    target.rlReward = null;
  }
}
