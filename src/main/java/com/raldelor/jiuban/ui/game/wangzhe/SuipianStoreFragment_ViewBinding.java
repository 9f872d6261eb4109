/*
 * Binds SuipianStoreFragment's six view fields to views in its inflated layout. The constructor
 * assigns each field by view id and checks its type. unbind sets them all back to null, and a
 * second unbind throws. No click listeners are wired here.
 */
package com.raldelor.jiuban.ui.game.wangzhe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class SuipianStoreFragment_ViewBinding implements Unbinder {
  private SuipianStoreFragment target;

  public SuipianStoreFragment_ViewBinding(SuipianStoreFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or its view is not of
    // the stated class.
    target.tvSuipian = Utils.findRequiredViewAsType(source, R.id.tv_suipian, "field 'tvSuipian'", TextView.class);
    target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", RecyclerView.class);
    target.tvSuipianTips = Utils.findRequiredViewAsType(source, R.id.tv_suipian_tips, "field 'tvSuipianTips'", TextView.class);
    // The actionbar_bg view holds the tiled background bitmap built by the fragment.
    target.ivActionbarBG = Utils.findRequiredViewAsType(source, R.id.actionbar_bg, "field 'ivActionbarBG'", ImageView.class);
  }

  @Override
  public void unbind() {
    SuipianStoreFragment target = this.target;
    // Clearing target first makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuipian = null;
    target.tvDiamond = null;
    target.tvTitle = null;
    target.productList = null;
    target.tvSuipianTips = null;
    target.ivActionbarBG = null;
  }
}
