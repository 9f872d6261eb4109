/*
 * Connects a SkinHolder to the views of one inflated skin card. The constructor looks up six views
 * by id in the given root and stores each one in the matching holder field, and unbind sets those
 * fields back to null. A view that is missing or has the wrong type makes the lookup throw, and
 * the message names the field.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class SkinGrid$SkinHolder_ViewBinding implements Unbinder {
  private SkinGrid.SkinHolder target;

  public SkinGrid$SkinHolder_ViewBinding(SkinGrid.SkinHolder target, View source) {
    this.target = target;

    target.ivSkinIcon = Utils.findRequiredViewAsType(source, R.id.iv_skin_icon, "field 'ivSkinIcon'", RatioImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvSkinName = Utils.findRequiredViewAsType(source, R.id.tv_skin_name, "field 'tvSkinName'", TextView.class);
    target.tvSkinLast = Utils.findRequiredViewAsType(source, R.id.tv_skin_last, "field 'tvSkinLast'", TextView.class);
    target.ivSkinCheck = Utils.findRequiredViewAsType(source, R.id.iv_skin_check, "field 'ivSkinCheck'", ImageView.class);
    target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'btnExchange'", Button.class);
  }

  @Override
  public void unbind() {
    SkinGrid.SkinHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSkinIcon = null;
    target.tvCount = null;
    target.tvSkinName = null;
    target.tvSkinLast = null;
    target.ivSkinCheck = null;
    target.btnExchange = null;
  }
}
