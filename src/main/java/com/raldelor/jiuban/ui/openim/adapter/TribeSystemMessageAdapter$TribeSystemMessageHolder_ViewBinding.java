/*
 * Wires the view fields of a tribe system message row holder to the views in its layout, and
 * releases them again. The constructor looks up each id under the source view and stores the view
 * on the holder. Unbind drops the holder reference first and then nulls every field, so a second
 * unbind call finds null and throws.
 */
package com.raldelor.jiuban.ui.openim.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class TribeSystemMessageAdapter$TribeSystemMessageHolder_ViewBinding implements Unbinder {
  private TribeSystemMessageAdapter.TribeSystemMessageHolder target;

  public TribeSystemMessageAdapter$TribeSystemMessageHolder_ViewBinding(
      TribeSystemMessageAdapter.TribeSystemMessageHolder target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name if the id is missing from the layout,
    // and a typed lookup also fails if the view has another type.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvEnterBtn = Utils.findRequiredViewAsType(source, R.id.tv_enter_btn, "field 'tvEnterBtn'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    // The two dividers stay plain views because the adapter only toggles their visibility for each
    // row.
    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
  }

  @Override
  public void unbind() {
    TribeSystemMessageAdapter.TribeSystemMessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.tvEnterBtn = null;
    target.tvSubTitle = null;
    target.tvTitle = null;
    target.ivAvatar = null;
    target.fullDivider = null;
    target.paddingleftDivider = null;
  }
}
