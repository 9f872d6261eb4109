/*
 * Binds the four view fields of a MiniEditNameFontHolder from its item view, and unbind sets them
 * back to null. A second unbind throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class MiniEditNameFontHolder_ViewBinding implements Unbinder {
  private MiniEditNameFontHolder target;

  public MiniEditNameFontHolder_ViewBinding(MiniEditNameFontHolder target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // This view is looked up without a class check, so any View type at this id is accepted.
    target.backgroud = Utils.findRequiredView(source, R.id.backgroud, "field 'backgroud'");
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    MiniEditNameFontHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvName = null;
    target.backgroud = null;
    target.imgSelect = null;
  }
}
