/*
 * Binds PhotoWall.PhotoHolder's avatar field to its image view for ButterKnife and clears it again
 * on unbind.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class PhotoWall$PhotoHolder_ViewBinding implements Unbinder {
  private PhotoWall.PhotoHolder target;

  public PhotoWall$PhotoHolder_ViewBinding(PhotoWall.PhotoHolder target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing or the view is not an ImageView.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_imageview, "field 'avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoWall.PhotoHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
  }
}
