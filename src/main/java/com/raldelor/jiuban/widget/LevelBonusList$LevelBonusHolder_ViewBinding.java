/*
 * Fills a LevelBonusList.LevelBonusHolder's four view fields from a row view and clears them again
 * on unbind. The constructor looks up each id in source and casts it to the field's type. unbind
 * nulls the same fields, so one binding instance serves one bind and unbind cycle.
 */
package com.raldelor.jiuban.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

import pl.droidsonroids.gif.GifTextView;

public class LevelBonusList$LevelBonusHolder_ViewBinding implements Unbinder {
  private LevelBonusList.LevelBonusHolder target;

  public LevelBonusList$LevelBonusHolder_ViewBinding(LevelBonusList.LevelBonusHolder target, View source) {
    this.target = target;

    target.tvLevelName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'tvLevelName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.tvLevelBonus = Utils.findRequiredViewAsType(source, R.id.tv_level_bonus, "field 'tvLevelBonus'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LevelBonusList.LevelBonusHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevelName = null;
    target.tvLevel = null;
    target.tvLevelBonus = null;
    target.llContainer = null;
  }
}
