/*
 * Wires the five views of a gift-pack row into a GameGiftHolder's fields by resource id and clears
 * them again on unbind. Each lookup through findRequiredViewAsType throws an exception naming the
 * field if the id is absent from the row view or the view is of another type.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class GameGiftList$GameGiftHolder_ViewBinding implements Unbinder {
  private GameGiftList.GameGiftHolder target;

  public GameGiftList$GameGiftHolder_ViewBinding(GameGiftList.GameGiftHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivIcon01 = Utils.findRequiredViewAsType(source, R.id.iv_icon_01, "field 'ivIcon01'", ImageView.class);
    target.ivIcon02 = Utils.findRequiredViewAsType(source, R.id.iv_icon_02, "field 'ivIcon02'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.btnGetGift = Utils.findRequiredViewAsType(source, R.id.btn_get_gift, "field 'btnGetGift'", TextView.class);
  }

  @Override
  public void unbind() {
    GameGiftList.GameGiftHolder target = this.target;
    // The target is nulled on the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivIcon01 = null;
    target.ivIcon02 = null;
    target.tvContent = null;
    target.btnGetGift = null;
  }
}
