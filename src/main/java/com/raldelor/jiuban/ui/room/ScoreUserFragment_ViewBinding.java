/*
 * Assigns ScoreUserFragment's four view fields from a root view by resource id, using Butter
 * Knife's findRequiredViewAsType, which throws if a view is missing or of the wrong type. unbind
 * nulls the same fields again.
 */
package com.raldelor.jiuban.ui.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class ScoreUserFragment_ViewBinding implements Unbinder {
  private ScoreUserFragment target;

  public ScoreUserFragment_ViewBinding(ScoreUserFragment target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the id is absent or the view
    // has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tv_name'", TextView.class);
    target.circleAvatarImageView = Utils.findRequiredViewAsType(source, R.id.circleAvatarImageView, "field 'circleAvatarImageView'", CircleAvatarImageView.class);
    target.use_score_pullToLoadView = Utils.findRequiredViewAsType(source, R.id.use_score_pullToLoadView, "field 'use_score_pullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    ScoreUserFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tv_name = null;
    target.circleAvatarImageView = null;
    target.use_score_pullToLoadView = null;
  }
}
