/*
 * Connects the fields of a user-row holder to the views of its inflated row. The constructor looks
 * up every view by resource id, and unbind clears them again. The lookups cover three groups: the
 * position widgets for ranking mode, the identity widgets filled by setBaseData, and the rank and
 * room widgets toggled per mode. Each required lookup fails at bind time if the id is missing or
 * the view has the wrong class, so the layout and the holder's field types must agree.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

import pl.droidsonroids.gif.GifTextView;

public class FamilyRelationLineHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null means the fields were already cleared.
   */
  private FamilyRelationLineHolder target;

  public FamilyRelationLineHolder_ViewBinding(FamilyRelationLineHolder target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is missing or the view is not a
    // TextView.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivPosition = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'ivPosition'", ImageView.class);
    target.flPosition = Utils.findRequiredViewAsType(source, R.id.fl_position, "field 'flPosition'", FrameLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
    target.llNickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
    target.tvGenderAge = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tvGenderAge'", TextView.class);
    // The level view must be a GifTextView in the layout, matching the field type the holder
    // reads.
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
    target.llGender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.llRelation = Utils.findRequiredViewAsType(source, R.id.ll_relation, "field 'llRelation'", LinearLayout.class);
    target.tvRankTitle = Utils.findRequiredViewAsType(source, R.id.tv_rank_title, "field 'tvRankTitle'", TextView.class);
    target.tvRankValue = Utils.findRequiredViewAsType(source, R.id.tv_rank_value, "field 'tvRankValue'", TextView.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    // Both dividers are typed as plain View, so only their presence is checked.
    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
    // The room icon is looked up last but is still required; a layout without it fails here.
    target.ivRoomIcon = Utils.findRequiredViewAsType(source, R.id.iv_room_icon, "field 'ivRoomIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FamilyRelationLineHolder target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were looked up, so the holder no longer keeps the
    // row's views alive.
    target.tvPosition = null;
    target.ivPosition = null;
    target.flPosition = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.ivNewUser = null;
    target.llNickname = null;
    target.tvGenderAge = null;
    target.tvLevel = null;
    target.tvFamily = null;
    target.llGender = null;
    target.tvSignature = null;
    target.llRelation = null;
    target.tvRankTitle = null;
    target.tvRankValue = null;
    target.llRank = null;
    target.fullDivider = null;
    target.paddingleftDivider = null;
    target.ivRoomIcon = null;
  }
}
