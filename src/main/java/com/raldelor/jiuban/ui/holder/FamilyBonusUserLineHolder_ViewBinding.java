/*
 * Binds FamilyBonusUserLineHolder's avatar and four text views to its row and nulls them on
 * unbind, which works only once.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class FamilyBonusUserLineHolder_ViewBinding implements Unbinder {
  private FamilyBonusUserLineHolder target;

  public FamilyBonusUserLineHolder_ViewBinding(FamilyBonusUserLineHolder target, View source) {
    this.target = target;

    // The avatar must be a CircleImageView from the uibase library; a view of another class with
    // this id makes the lookup throw.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.tvGain = Utils.findRequiredViewAsType(source, R.id.tv_gain, "field 'tvGain'", TextView.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyBonusUserLineHolder target = this.target;
    // After the first unbind, target is null, so this check rejects any further call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvGain = null;
    target.tvFamily = null;
  }
}
