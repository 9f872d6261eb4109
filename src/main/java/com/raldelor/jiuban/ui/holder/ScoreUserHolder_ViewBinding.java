/*
 * ButterKnife binding class that fills the seven ScoreUserHolder view fields from the row layout
 * when ButterKnife.bind runs in the holder constructor. It nulls them again on unbind.
 */
package com.raldelor.jiuban.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class ScoreUserHolder_ViewBinding implements Unbinder {
  private ScoreUserHolder target;

  @UiThread
  public ScoreUserHolder_ViewBinding(ScoreUserHolder target, View source) {
    this.target = target;

    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    // Field name and id differ here, as they do for tvRankType below, which reads the right_title
    // view.
    target.img_position = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'img_position'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tvRankType = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'tvRankType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target first makes a second unbind throw.
    ScoreUserHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar = null;
    target.tv_position = null;
    target.img_position = null;
    target.tv_user_name = null;
    target.tv_description = null;
    target.tv_count = null;
    target.tvRankType = null;
  }
}
