/*
 * Connects a RankRoomHolder to the nine views of its room ranking row by id and clears them again
 * on unbind, which may run only once.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class RankRoomHolder_ViewBinding implements Unbinder {
  private RankRoomHolder target;

  public RankRoomHolder_ViewBinding(RankRoomHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, with the quoted field
    // description in the message. imgAvatar must be a CircleImageView.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivPosition = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'ivPosition'", ImageView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLocked = Utils.findRequiredViewAsType(source, R.id.iv_locked, "field 'ivLocked'", ImageView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    RankRoomHolder target = this.target;
    // The target is nulled before the fields, so a repeated unbind throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder release its references to the row's views.
    target.tvPosition = null;
    target.ivPosition = null;
    target.imgAvatar = null;
    target.tvTitle = null;
    target.ivLocked = null;
    target.ivRecommend = null;
    target.tvDistance = null;
    target.tvTopic = null;
    target.tvCount = null;
  }
}
