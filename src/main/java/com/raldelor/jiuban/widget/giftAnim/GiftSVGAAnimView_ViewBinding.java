/*
 * ButterKnife binding that finds svga_anim_view in the source view and assigns it to the target's
 * animView, failing if it is absent. unbind clears that field, and a second unbind throws because
 * the target has been dropped.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.opensource.svgaplayer.SVGAImageView;

public class GiftSVGAAnimView_ViewBinding implements Unbinder {
  private GiftSVGAAnimView target;

  public GiftSVGAAnimView_ViewBinding(GiftSVGAAnimView target) {
    // The target is itself a View, so it serves as its own source for the lookup.
    this(target, target);
  }

  public GiftSVGAAnimView_ViewBinding(GiftSVGAAnimView target, View source) {
    this.target = target;

    target.animView = Utils.findRequiredViewAsType(source, R.id.svga_anim_view, "field 'animView'", SVGAImageView.class);
  }

  @Override
  public void unbind() {
    GiftSVGAAnimView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animView = null;
  }
}
