/*
 * Looks up GameGroupBannerHolder's two divider views and its banner image by ID when constructed,
 * and nulls all three in unbind.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class GameGroupBannerHolder_ViewBinding implements Unbinder {
  private GameGroupBannerHolder target;

  public GameGroupBannerHolder_ViewBinding(GameGroupBannerHolder target, View source) {
    this.target = target;

    // The dividers are found as untyped View, while the banner must be an ImageView or the lookup
    // throws.
    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'imgBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameGroupBannerHolder target = this.target;
    // A repeated unbind throws IllegalStateException because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullDivider = null;
    target.paddingleftDivider = null;
    target.imgBanner = null;
  }
}
