/*
 * Wires the views of a FamilyRoomAddHolder item layout into the holder's fields and later clears
 * them. The constructor looks up each view by resource ID in the source view and stores it on the
 * target. unbind nulls the same ten fields so the holder drops its view references, which means
 * both methods must list the same fields.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

import pl.droidsonroids.gif.GifTextView;

public class FamilyRoomAddHolder_ViewBinding implements Unbinder {
  private FamilyRoomAddHolder target;

  public FamilyRoomAddHolder_ViewBinding(FamilyRoomAddHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks the ID or the view has
    // another class, so the holder never gets a null field from here.
    target.tv_gender_age = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tv_gender_age'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    // The dividers are stored as plain View, so no class check is made for them.
    target.full_divider = Utils.findRequiredView(source, R.id.full_divider, "field 'full_divider'");
    target.paddingleft_divider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleft_divider'");
    target.btn_switch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btn_switch'", CheckBox.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
  }

  @Override
  public void unbind() {
    FamilyRoomAddHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_gender_age = null;
    target.tv_nickname = null;
    target.tv_signature = null;
    target.avatar = null;
    target.full_divider = null;
    target.paddingleft_divider = null;
    target.btn_switch = null;
    target.tvFamily = null;
    target.tvLevel = null;
    target.ivNewUser = null;
  }
}
