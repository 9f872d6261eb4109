/*
 * Fills a FamilySignHolder's avatar and nickname fields from its item view, and clears both again
 * on unbind.
 */
package com.raldelor.jiuban.widget.family;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.CircleAvatarImageView;

public class FamilySignList$FamilySignHolder_ViewBinding implements Unbinder {
  private FamilySignList.FamilySignHolder target;

  public FamilySignList$FamilySignHolder_ViewBinding(FamilySignList.FamilySignHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type; the quoted text names
    // the field in that message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleAvatarImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilySignList.FamilySignHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickName = null;
  }
}
