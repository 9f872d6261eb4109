/*
 * Fills FamilyMemberLineHolder's annotated view fields from the row by id when ButterKnife.bind
 * runs in the holder's constructor, and clears them again on unbind.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

import pl.droidsonroids.gif.GifTextView;

public class FamilyMemberLineHolder_ViewBinding implements Unbinder {
  private FamilyMemberLineHolder target;

  public FamilyMemberLineHolder_ViewBinding(FamilyMemberLineHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws with the field name, so the holder cannot be
    // built from a layout lacking any of these views. The dividers are checked only for presence.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvGenderAge = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tvGenderAge'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.ivRoomIcon = Utils.findRequiredViewAsType(source, R.id.iv_room_icon, "field 'ivRoomIcon'", ImageView.class);
    target.tvLastLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_last_login_time, "field 'tvLastLoginTime'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
  }

  @Override
  public void unbind() {
    FamilyMemberLineHolder target = this.target;
    // Only the first unbind succeeds; after it target is null, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the holder's view fields are null, so setData on it would fail.
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvGenderAge = null;
    target.tvRole = null;
    target.tvSignature = null;
    target.ivRoomIcon = null;
    target.tvLastLoginTime = null;
    target.tvLevel = null;
    target.ivNewUser = null;
    target.fullDivider = null;
    target.paddingleftDivider = null;
  }
}
