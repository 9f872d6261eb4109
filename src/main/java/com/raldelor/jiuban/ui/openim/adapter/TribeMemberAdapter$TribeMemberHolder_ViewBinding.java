/*
 * Connects a TribeMemberHolder to its item layout with ButterKnife. The constructor looks up the
 * nickname, role, avatar and two divider views by id and stores them in the holder; the dividers
 * are bound as plain Views. unbind nulls all five fields and throws IllegalStateException if it is
 * called a second time.
 */
package com.raldelor.jiuban.ui.openim.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class TribeMemberAdapter$TribeMemberHolder_ViewBinding implements Unbinder {
  private TribeMemberAdapter.TribeMemberHolder target;

  public TribeMemberAdapter$TribeMemberHolder_ViewBinding(TribeMemberAdapter.TribeMemberHolder target,
      View source) {
    this.target = target;

    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNick'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    TribeMemberAdapter.TribeMemberHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNick = null;
    target.tvRole = null;
    target.fullDivider = null;
    target.paddingleftDivider = null;
    target.ivAvatar = null;
  }
}
