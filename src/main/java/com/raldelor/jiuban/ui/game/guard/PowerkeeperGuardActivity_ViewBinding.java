/*
 * Wires the okay button of PowerkeeperGuardActivity to its onButtonClick, and removes that
 * listener again in unbind, which may run only once.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class PowerkeeperGuardActivity_ViewBinding implements Unbinder {
  private PowerkeeperGuardActivity target;

  private View clickOkay;

  public PowerkeeperGuardActivity_ViewBinding(PowerkeeperGuardActivity target) {
    // The one-argument form searches the whole window decor view, so it can be used only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PowerkeeperGuardActivity_ViewBinding(final PowerkeeperGuardActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btn_okay is not in the layout, and the quoted text is used in that error message.
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'onButtonClick'");
    clickOkay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Debounced, so a quick double tap calls finish only once.
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PowerkeeperGuardActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clickOkay.setOnClickListener(null);
    clickOkay = null;
  }
}
