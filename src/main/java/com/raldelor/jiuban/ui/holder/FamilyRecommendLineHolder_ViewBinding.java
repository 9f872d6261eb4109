/*
 * Looks up each row view by resource id under the inflated item root and stores it in the matching
 * field of the holder. It also clears those fields again on unbind. The required lookups fail at
 * bind time if an id is missing or has the wrong type, so layout and fields must stay in step.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class FamilyRecommendLineHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as spent.
   */
  private FamilyRecommendLineHolder target;

  public FamilyRecommendLineHolder_ViewBinding(FamilyRecommendLineHolder target, View source) {
    this.target = target;

    // The string names the field for the error message thrown when the view is missing or is not a
    // CircleImageView.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llFamilyTypes = Utils.findRequiredViewAsType(source, R.id.ll_family_types, "field 'llFamilyTypes'", LinearLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvMembers = Utils.findRequiredViewAsType(source, R.id.tv_members, "field 'tvMembers'", TextView.class);
    target.tvMemberTitle = Utils.findRequiredViewAsType(source, R.id.tv_member_title, "field 'tvMemberTitle'", TextView.class);
    target.ivAuth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'ivAuth'", ImageView.class);
    // The divider fields are plain View, so no type check is made.
    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
  }

  @Override
  public void unbind() {
    FamilyRecommendLineHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the holder stop keeping the view tree alive.
    target.ivAvatar = null;
    target.tvNickname = null;
    target.llFamilyTypes = null;
    target.tvSignature = null;
    target.tvMembers = null;
    target.tvMemberTitle = null;
    target.ivAuth = null;
    target.fullDivider = null;
    target.paddingleftDivider = null;
  }
}
