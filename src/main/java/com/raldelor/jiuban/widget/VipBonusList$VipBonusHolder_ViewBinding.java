/*
 * Binds the four views of a bonus row holder by id and clears them again on unbind, following the
 * pattern ButterKnife uses for generated bindings.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class VipBonusList$VipBonusHolder_ViewBinding implements Unbinder {
  private VipBonusList.VipBonusHolder target;

  /**
   * Each lookup requires a view of the given type under source; the quoted field name only labels
   * the error raised when one is missing.
   */
  public VipBonusList$VipBonusHolder_ViewBinding(VipBonusList.VipBonusHolder target,
      View source) {
    this.target = target;

    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.tvMedalName = Utils.findRequiredViewAsType(source, R.id.tv_medal_name, "field 'tvMedalName'", TextView.class);
    target.tvMedalDesc = Utils.findRequiredViewAsType(source, R.id.tv_medal_desc, "field 'tvMedalDesc'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VipBonusList.VipBonusHolder target = this.target;
    // A second unbind throws because target is nulled just below, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMedal = null;
    target.tvMedalName = null;
    target.tvMedalDesc = null;
    target.llContainer = null;
  }
}
