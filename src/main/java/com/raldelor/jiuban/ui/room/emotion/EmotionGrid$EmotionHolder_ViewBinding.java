/*
 * Binds an EmotionHolder's image and label fields to views looked up by ID in the item layout; the
 * lookup throws if a view is missing or has the wrong type. unbind clears both fields and the
 * target reference, and a second call throws IllegalStateException because target is already null.
 */
package com.raldelor.jiuban.ui.room.emotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class EmotionGrid$EmotionHolder_ViewBinding implements Unbinder {
  private EmotionGrid.EmotionHolder target;

  @UiThread
  public EmotionGrid$EmotionHolder_ViewBinding(EmotionGrid.EmotionHolder target, View source) {
    this.target = target;

    target.imgEmotion = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgEmotion'", ImageView.class);
    target.tvEmotion = Utils.findRequiredViewAsType(source, R.id.tv_emotion, "field 'tvEmotion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionGrid.EmotionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEmotion = null;
    target.tvEmotion = null;
  }
}
