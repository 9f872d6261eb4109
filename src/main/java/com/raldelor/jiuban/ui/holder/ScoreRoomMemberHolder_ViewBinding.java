/*
 * ButterKnife binding class that assigns each ScoreRoomMemberHolder view field from the row layout
 * by id and sets them back to null on unbind. ButterKnife.bind in the holder's constructor creates
 * it. So every field is filled before the constructor goes on to change tv_signature's margins.
 */
package com.raldelor.jiuban.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

import pl.droidsonroids.gif.GifTextView;

public class ScoreRoomMemberHolder_ViewBinding implements Unbinder {
  private ScoreRoomMemberHolder target;

  @UiThread
  public ScoreRoomMemberHolder_ViewBinding(ScoreRoomMemberHolder target, View source) {
    this.target = target;

    // Each typed lookup throws, naming the field, when the id is missing or the view has another
    // type. A layout mismatch therefore shows up as soon as a holder is created.
    target.tv_gender_age = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tv_gender_age'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    // The two dividers are fetched as plain Views, so only the id's presence is checked, not the
    // view type.
    target.full_divider = Utils.findRequiredView(source, R.id.full_divider, "field 'full_divider'");
    target.paddingleft_divider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleft_divider'");
    target.btn_switch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btn_switch'", CheckBox.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is nulled before the fields are cleared, so a repeated unbind throws instead of
    // clearing twice.
    ScoreRoomMemberHolder target = this.target;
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
