/*
 * Binds FollowLiveCardHolder's avatar and nickname views by ID at construction and nulls them in
 * unbind.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.RoundedImageView;

public class FollowLiveCardHolder_ViewBinding implements Unbinder {
  private FollowLiveCardHolder target;

  public FollowLiveCardHolder_ViewBinding(FollowLiveCardHolder target, View source) {
    this.target = target;

    // A missing iv_avatar_img or tv_nick_name view, or one of another class, makes this lookup
    // throw with the field name in the message.
    target.ivAvatarImg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_img, "field 'ivAvatarImg'", RoundedImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowLiveCardHolder target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatarImg = null;
    target.tvNickName = null;
  }
}
