/*
 * Connects PlayMusicHolder's title, subtitle, checkbox and operate-button fields to their views by
 * ID, requiring each to exist with the given type. unbind clears all of them and may run only
 * once; a repeat throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class PlayMusicHolder_ViewBinding implements Unbinder {
  private PlayMusicHolder target;

  public PlayMusicHolder_ViewBinding(PlayMusicHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    // The layout must contain a CheckBox with this ID even though the holder hides it.
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.ivOperateBtn = Utils.findRequiredViewAsType(source, R.id.iv_operate_btn, "field 'ivOperateBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayMusicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind sees null and fails at once.
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.cbSelect = null;
    target.ivOperateBtn = null;
  }
}
