/*
 * Links btn_okay of an OppoAlertWindowActivity to onButtonClick and detaches it on unbind. Unbind
 * may run once: target serves as the flag, and a second call throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class OppoAlertWindowActivity_ViewBinding implements Unbinder {
  private OppoAlertWindowActivity target;

  private View view7f08011b;

  public OppoAlertWindowActivity_ViewBinding(OppoAlertWindowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OppoAlertWindowActivity_ViewBinding(final OppoAlertWindowActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'onButtonClick'");
    view7f08011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the view's reference to the target captured by that listener;
    // nulling the field then releases the view itself.
    view7f08011b.setOnClickListener(null);
    view7f08011b = null;
  }
}
