/*
 * Connects a TribeManagerHolder to its item layout with ButterKnife. The constructor finds the
 * avatar, nickname and title views by id and stores them in the holder's fields, and unbind sets
 * them back to null. The required lookups throw if an id is missing from the layout. A second
 * unbind throws IllegalStateException because the first call clears target.
 */
package com.raldelor.jiuban.ui.openim.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.CircleAvatarImageView;

public class TribeManagerAdapter$TribeManagerHolder_ViewBinding implements Unbinder {
  private TribeManagerAdapter.TribeManagerHolder target;

  public TribeManagerAdapter$TribeManagerHolder_ViewBinding(TribeManagerAdapter.TribeManagerHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleAvatarImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TribeManagerAdapter.TribeManagerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvTitle = null;
  }
}
