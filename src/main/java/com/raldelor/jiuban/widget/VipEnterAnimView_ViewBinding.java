/*
 * Binds the nickname text and the two layouts of the VIP entry view by id and clears them on
 * unbind, following ButterKnife's generated binding pattern.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class VipEnterAnimView_ViewBinding implements Unbinder {
  private VipEnterAnimView target;

  /**
   * Used when the view binds itself: the view is both the target and the tree searched for ids.
   */
  public VipEnterAnimView_ViewBinding(VipEnterAnimView target) {
    this(target, target);
  }

  public VipEnterAnimView_ViewBinding(VipEnterAnimView target, View source) {
    this.target = target;

    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rlBackground'", RelativeLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VipEnterAnimView target = this.target;
    // Bindings can be cleared only once; a second call throws because target is set to null just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNickName = null;
    target.rlBackground = null;
    target.rlContainer = null;
  }
}
