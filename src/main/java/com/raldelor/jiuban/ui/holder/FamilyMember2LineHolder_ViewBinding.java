/*
 * Connects each annotated view field of FamilyMember2LineHolder to the view with the matching id
 * inside the row, and later clears those fields. ButterKnife.bind in the holder's constructor
 * builds this object; its constructor fills every field, and unbind releases them once.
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

public class FamilyMember2LineHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which marks the bindings as cleared.
   */
  private FamilyMember2LineHolder target;

  public FamilyMember2LineHolder_ViewBinding(FamilyMember2LineHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts to the field's type. A missing id or a view
    // of another type throws, with the quoted field name in the message, so a layout lacking any
    // of these ids cannot produce a holder. tvRole is bound to the tv_family id.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivPosition = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'ivPosition'", ImageView.class);
    target.flPosition = Utils.findRequiredViewAsType(source, R.id.fl_position, "field 'flPosition'", FrameLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
    target.llNickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
    target.tvGenderAge = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tvGenderAge'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvRole'", TextView.class);
    target.llGender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.llRelation = Utils.findRequiredViewAsType(source, R.id.ll_relation, "field 'llRelation'", LinearLayout.class);
    target.ivRoomIcon = Utils.findRequiredViewAsType(source, R.id.iv_room_icon, "field 'ivRoomIcon'", ImageView.class);
    target.tvRankTitle = Utils.findRequiredViewAsType(source, R.id.tv_rank_title, "field 'tvRankTitle'", TextView.class);
    target.tvRankValue = Utils.findRequiredViewAsType(source, R.id.tv_rank_value, "field 'tvRankValue'", TextView.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    target.flRight = Utils.findRequiredViewAsType(source, R.id.fl_right, "field 'flRight'", FrameLayout.class);
    // The two dividers are bound as plain View, so only their presence is checked, not their type.
    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
  }

  @Override
  public void unbind() {
    FamilyMember2LineHolder target = this.target;
    // A second unbind throws rather than running again, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views; a later setData on the
    // same holder would then fail on a null view.
    target.tvPosition = null;
    target.ivPosition = null;
    target.flPosition = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.ivNewUser = null;
    target.llNickname = null;
    target.tvGenderAge = null;
    target.tvLevel = null;
    target.tvRole = null;
    target.llGender = null;
    target.tvSignature = null;
    target.llRelation = null;
    target.ivRoomIcon = null;
    target.tvRankTitle = null;
    target.tvRankValue = null;
    target.llRank = null;
    target.flRight = null;
    target.fullDivider = null;
    target.paddingleftDivider = null;
  }
}
