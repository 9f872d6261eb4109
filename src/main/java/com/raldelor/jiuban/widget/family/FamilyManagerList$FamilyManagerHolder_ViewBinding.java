/*
 * Binds the avatar, nickname and title views of a family manager row onto the holder's fields, and
 * later clears them. The constructor looks up each id under the given root view and keeps the
 * holder. unbind drops that reference before nulling the fields, so a second call throws instead
 * of clearing again.
 */
package com.raldelor.jiuban.widget.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.CircleAvatarImageView;

public class FamilyManagerList$FamilyManagerHolder_ViewBinding implements Unbinder {
  private FamilyManagerList.FamilyManagerHolder target;

  @UiThread
  public FamilyManagerList$FamilyManagerHolder_ViewBinding(FamilyManagerList.FamilyManagerHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or has another
    // view type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleAvatarImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyManagerList.FamilyManagerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvTitle = null;
  }
}
