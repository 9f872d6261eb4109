/*
 * Binds the two child views of a ProfileGift item holder to its fields, and clears them again on
 * unbind. The constructor looks up each view by id and casts it to the declared type, failing if a
 * required view is missing. unbind works once: a second call throws, because the target reference
 * has already been set to null.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class ProfileGift$GiftHolder_ViewBinding implements Unbinder {
  private ProfileGift.GiftHolder target;

  public ProfileGift$GiftHolder_ViewBinding(ProfileGift.GiftHolder target, View source) {
    this.target = target;

    target.img_gift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'img_gift'", ImageView.class);
    target.tv_gift_name = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileGift.GiftHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_gift = null;
    target.tv_gift_name = null;
  }
}
