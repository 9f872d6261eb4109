/*
 * Binds LoadingDialog's three view fields to views in the inflated layout by id, and clears them
 * again on unbind. Each required lookup throws an exception naming the field if the id is missing
 * or the view has the wrong type.
 */
package com.raldelor.jiuban.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLoadingIcon = Utils.findRequiredViewAsType(source, R.id.iv_loading_icon, "field 'tvLoadingIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoadingDialog target = this.target;
    // unbind works once; a second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoading = null;
    target.tvTitle = null;
    target.tvLoadingIcon = null;
  }
}
