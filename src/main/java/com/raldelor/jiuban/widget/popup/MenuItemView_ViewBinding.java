/*
 * ButterKnife binder for MenuItemView that looks up the icon and title views by id when it is
 * constructed. unbind() nulls both fields and may run only once.
 */
package com.raldelor.jiuban.widget.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class MenuItemView_ViewBinding implements Unbinder {
  private MenuItemView target;

  public MenuItemView_ViewBinding(MenuItemView target, View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iv_icon'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuItemView target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_title = null;
  }
}
