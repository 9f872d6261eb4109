/*
 * Fills a MedalBonusList.MedalBonusHolder's medal image, two texts and container from a row view,
 * and clears them on unbind. Each field is looked up by id in source and cast to its type. unbind
 * nulls the same four fields, so one instance serves one bind and unbind cycle.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class MedalBonusList$MedalBonusHolder_ViewBinding implements Unbinder {
  private MedalBonusList.MedalBonusHolder target;

  public MedalBonusList$MedalBonusHolder_ViewBinding(MedalBonusList.MedalBonusHolder target, View source) {
    this.target = target;

    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.tvMedalName = Utils.findRequiredViewAsType(source, R.id.tv_medal_name, "field 'tvMedalName'", TextView.class);
    target.tvMedalDesc = Utils.findRequiredViewAsType(source, R.id.tv_medal_desc, "field 'tvMedalDesc'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MedalBonusList.MedalBonusHolder target = this.target;
    // Unbinding twice throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMedal = null;
    target.tvMedalName = null;
    target.tvMedalDesc = null;
    target.llContainer = null;
  }
}
