/*
 * Connects the okay button of UsageStatsActivity to onButtonClick, with unbind removing the
 * listener; unbind throws if called twice.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class UsageStatsActivity_ViewBinding implements Unbinder {
  private UsageStatsActivity target;

  private View clickOkay;

  public UsageStatsActivity_ViewBinding(UsageStatsActivity target) {
    // Searches from the window decor view, so the content view has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public UsageStatsActivity_ViewBinding(final UsageStatsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btn_okay is missing from the layout; the quoted text is used only in that message.
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'onButtonClick'");
    clickOkay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing listener lets a rapid double tap call onButtonClick only once.
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    UsageStatsActivity target = this.target;
    // The null target marks a binding that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clickOkay.setOnClickListener(null);
    clickOkay = null;
  }
}
