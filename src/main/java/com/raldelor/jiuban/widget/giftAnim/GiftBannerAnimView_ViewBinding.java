/*
 * Connects the nine view fields of GiftBannerAnimView to children found in a view tree, and later
 * disconnects them. Each lookup uses findRequiredViewAsType, which fails if the id is absent or of
 * another type, and names the field in the message. unbind drops the target reference before
 * nulling the fields, so a second unbind throws IllegalStateException.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class GiftBannerAnimView_ViewBinding implements Unbinder {
  private GiftBannerAnimView target;

  public GiftBannerAnimView_ViewBinding(GiftBannerAnimView target) {
    // Searches the target itself, where initView inflated the banner layout.
    this(target, target);
  }

  public GiftBannerAnimView_ViewBinding(GiftBannerAnimView target, View source) {
    this.target = target;

    target.ivSendGiftBg = Utils.findRequiredViewAsType(source, R.id.send_gift_bg, "field 'ivSendGiftBg'", ImageView.class);
    target.tvSendName = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tvSendName'", TextView.class);
    target.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tvGiftCount'", TextView.class);
    target.ivGiftLight = Utils.findRequiredViewAsType(source, R.id.iv_gift_light, "field 'ivGiftLight'", ImageView.class);
    target.ivGiftIcon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'ivGiftIcon'", ImageView.class);
    target.ivStar01 = Utils.findRequiredViewAsType(source, R.id.iv_star_01, "field 'ivStar01'", ImageView.class);
    target.ivStar02 = Utils.findRequiredViewAsType(source, R.id.iv_star_02, "field 'ivStar02'", ImageView.class);
    target.ivStar03 = Utils.findRequiredViewAsType(source, R.id.iv_star_03, "field 'ivStar03'", ImageView.class);
    target.ivStar04 = Utils.findRequiredViewAsType(source, R.id.iv_star_04, "field 'ivStar04'", ImageView.class);
  }

  @Override
  public void unbind() {
    GiftBannerAnimView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSendGiftBg = null;
    target.tvSendName = null;
    target.tvGiftCount = null;
    target.ivGiftLight = null;
    target.ivGiftIcon = null;
    target.ivStar01 = null;
    target.ivStar02 = null;
    target.ivStar03 = null;
    target.ivStar04 = null;
  }
}
