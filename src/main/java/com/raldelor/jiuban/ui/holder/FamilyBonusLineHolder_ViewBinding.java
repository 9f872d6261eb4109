/*
 * Binds FamilyBonusLineHolder's icon, two text fields and claim button to views of its row, and
 * nulls them in unbind, which may run once only.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class FamilyBonusLineHolder_ViewBinding implements Unbinder {
  private FamilyBonusLineHolder target;

  public FamilyBonusLineHolder_ViewBinding(FamilyBonusLineHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not the expected type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.btnGetBonus = Utils.findRequiredViewAsType(source, R.id.btn_get_bonus, "field 'btnGetBonus'", Button.class);
  }

  @Override
  public void unbind() {
    FamilyBonusLineHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.btnGetBonus = null;
  }
}
