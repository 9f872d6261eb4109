/*
 * Binds the three view fields of a MiniEditNameColorHolder from its item view, and unbind nulls
 * them again. unbind may be called only once.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class MiniEditNameColorHolder_ViewBinding implements Unbinder {
  private MiniEditNameColorHolder target;

  public MiniEditNameColorHolder_ViewBinding(MiniEditNameColorHolder target, View source) {
    this.target = target;

    // The swatch is looked up as a plain View, because only its background is set.
    target.imgColor = Utils.findRequiredView(source, R.id.img_color, "field 'imgColor'");
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    MiniEditNameColorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgColor = null;
    target.imgSelect = null;
    target.tvName = null;
  }
}
