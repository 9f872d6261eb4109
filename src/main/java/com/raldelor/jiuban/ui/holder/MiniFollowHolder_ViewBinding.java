/*
 * Looks up the follow row's views by id and assigns them to MiniFollowHolder's seven fields when
 * the holder binds, then nulls the same fields in unbind so the holder stops referencing the row's
 * views. The two dividers are bound as plain views and the rest are cast to their widget types.
 * ButterKnife's required-view lookup fails on an id missing from the layout instead of leaving a
 * field null.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class MiniFollowHolder_ViewBinding implements Unbinder {
  private MiniFollowHolder target;

  public MiniFollowHolder_ViewBinding(MiniFollowHolder target, View source) {
    this.target = target;

    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.rlOnline = Utils.findRequiredViewAsType(source, R.id.rl_online, "field 'rlOnline'", RelativeLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MiniFollowHolder target = this.target;
    // Clearing twice is an error, because the first unbind already set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullDivider = null;
    target.paddingleftDivider = null;
    target.ivLogo = null;
    target.tvOnlineNum = null;
    target.rlOnline = null;
    target.tvNickname = null;
    target.tvRoomTitle = null;
  }
}
