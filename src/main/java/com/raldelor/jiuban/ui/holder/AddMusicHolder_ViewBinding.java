/*
 * Connects AddMusicHolder's four view fields to views in its row layout, and clears them again
 * through ButterKnife's Unbinder contract. The constructor fills every field from the source view.
 * unbind sets them all to null and may run only once.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class AddMusicHolder_ViewBinding implements Unbinder {
  private AddMusicHolder target;

  public AddMusicHolder_ViewBinding(AddMusicHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the row
    // layout must contain all four ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.ivOperateBtn = Utils.findRequiredViewAsType(source, R.id.iv_operate_btn, "field 'ivOperateBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddMusicHolder target = this.target;
    // Clearing target marks this binding as spent, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.cbSelect = null;
    target.ivOperateBtn = null;
  }
}
