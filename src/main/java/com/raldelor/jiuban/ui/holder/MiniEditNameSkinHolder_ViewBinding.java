/*
 * Connects a MiniEditNameSkinHolder to the views of its item layout. The constructor looks up the
 * skin image, name label and selection mark by id and stores them in the holder's fields, and
 * unbind later clears those fields.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class MiniEditNameSkinHolder_ViewBinding implements Unbinder {
  private MiniEditNameSkinHolder target;

  public MiniEditNameSkinHolder_ViewBinding(MiniEditNameSkinHolder target, View source) {
    this.target = target;

    target.imgSkin = Utils.findRequiredViewAsType(source, R.id.img_skin, "field 'imgSkin'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    MiniEditNameSkinHolder target = this.target;
    // After the first unbind the stored target is null, so a second call throws rather than
    // clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSkin = null;
    target.tvName = null;
    target.imgSelect = null;
  }
}
