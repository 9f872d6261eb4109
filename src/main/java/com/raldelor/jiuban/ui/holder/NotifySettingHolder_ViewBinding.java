/*
 * Connects NotifySettingHolder's view fields to the views in its row layout and later detaches
 * them. The constructor looks up each ID under the source view and assigns it to the holder.
 * unbind nulls the same fields and can succeed only once per binding.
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

public class NotifySettingHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which marks the bindings as cleared.
   */
  private NotifySettingHolder target;

  public NotifySettingHolder_ViewBinding(NotifySettingHolder target, View source) {
    this.target = target;

    // Each lookup fails if the ID is missing or the view has another type. The description string
    // names the field so the failure identifies which binding broke.
    target.tv_gender_age = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tv_gender_age'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    // The two dividers are taken as plain Views, so any view type in the layout satisfies them.
    target.full_divider = Utils.findRequiredView(source, R.id.full_divider, "field 'full_divider'");
    target.paddingleft_divider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleft_divider'");
    target.btn_switch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btn_switch'", CheckBox.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotifySettingHolder target = this.target;
    // A second unbind finds target already null and throws.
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
