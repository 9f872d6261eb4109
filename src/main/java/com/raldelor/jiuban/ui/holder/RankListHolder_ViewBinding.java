/*
 * Connects a RankListHolder to the seven views of its ranking row by id and clears them again on
 * unbind, which may run only once.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class RankListHolder_ViewBinding implements Unbinder {
  private RankListHolder target;

  public RankListHolder_ViewBinding(RankListHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. img_position is filled
    // from the view with id iv_position, and tvRankType from the view with id right_title.
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.img_position = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'img_position'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tvRankType = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'tvRankType'", TextView.class);
  }

  @Override
  public void unbind() {
    RankListHolder target = this.target;
    // The target is nulled before the fields, so a second unbind throws here rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar = null;
    target.tv_position = null;
    target.img_position = null;
    target.tv_user_name = null;
    target.tv_description = null;
    target.tv_count = null;
    target.tvRankType = null;
  }
}
