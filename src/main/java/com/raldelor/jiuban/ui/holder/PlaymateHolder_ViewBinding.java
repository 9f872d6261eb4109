/*
 * Connects a PlaymateHolder to the views inside its item layout and releases them later. The
 * constructor looks up each required view under the source view by id and writes it straight into
 * the holder's fields, so those fields must be reachable from this package. unbind reverses that
 * work and may run only once per binding.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.CircleAvatarImageView;

public class PlaymateHolder_ViewBinding implements Unbinder {
  private PlaymateHolder target;

  /**
   * Each lookup throws if the id is absent from the layout or the view has another type, and the
   * quoted field description appears in the message. The holder's imagview field is filled from
   * the view with id boy_imageview, not one named after the field.
   */
  public PlaymateHolder_ViewBinding(PlaymateHolder target, View source) {
    this.target = target;

    target.imagview = Utils.findRequiredViewAsType(source, R.id.boy_imageview, "field 'imagview'", CircleAvatarImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_name'", TextView.class);
    target.tv_gender_age = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tv_gender_age'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_family = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tv_family'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
    target.layout_playmate_number = Utils.findRequiredViewAsType(source, R.id.layout_playmate_number, "field 'layout_playmate_number'", LinearLayout.class);
    target.tv_playmate_number = Utils.findRequiredViewAsType(source, R.id.tv_playmate_number, "field 'tv_playmate_number'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaymateHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call finds null here and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder drop its references to the item views.
    target.imagview = null;
    target.tv_name = null;
    target.tv_gender_age = null;
    target.tv_number = null;
    target.tv_level = null;
    target.tv_family = null;
    target.tv_introduce = null;
    target.tv_signature = null;
    target.ivNewUser = null;
    target.layout_playmate_number = null;
    target.tv_playmate_number = null;
  }
}
