/*
 * Butter Knife binder for BurstGiftAnimation: the constructor finds each child view by id in the
 * source view and stores it in the target's fields, and unbind sets them back to null. Each lookup
 * uses findRequiredViewAsType, which throws if an id is absent or the view has another type, so
 * the layout must contain all nine ids.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class BurstGiftAnimation_ViewBinding implements Unbinder {
  private BurstGiftAnimation target;

  /**
   * The view is its own source, so ids are searched inside the target itself.
   */
  public BurstGiftAnimation_ViewBinding(BurstGiftAnimation target) {
    this(target, target);
  }

  public BurstGiftAnimation_ViewBinding(BurstGiftAnimation target, View source) {
    this.target = target;

    target.llText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'llText'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.ivBackgroud = Utils.findRequiredViewAsType(source, R.id.iv_backgroud, "field 'ivBackgroud'", ImageView.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.ivGiftIcon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'ivGiftIcon'", ImageView.class);
    target.iv1314 = Utils.findRequiredViewAsType(source, R.id.iv_1314, "field 'iv1314'", ImageView.class);
    target.rlAnimMain = Utils.findRequiredViewAsType(source, R.id.rl_anim_main, "field 'rlAnimMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BurstGiftAnimation target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llText = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.ivBackgroud = null;
    target.ivDot = null;
    target.ivStar = null;
    target.ivGiftIcon = null;
    target.iv1314 = null;
    target.rlAnimMain = null;
  }
}
