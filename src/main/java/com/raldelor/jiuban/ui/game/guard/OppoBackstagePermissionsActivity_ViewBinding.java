/*
 * Links btn_okay of an OppoBackstagePermissionsActivity to onButtonClick, debounced so rapid
 * repeat taps make one call, and detaches it on unbind. The binding keeps the view in a field so
 * that unbind can reach it.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class OppoBackstagePermissionsActivity_ViewBinding implements Unbinder {
  private OppoBackstagePermissionsActivity target;

  private View view7f08011b;

  public OppoBackstagePermissionsActivity_ViewBinding(OppoBackstagePermissionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OppoBackstagePermissionsActivity_ViewBinding(final OppoBackstagePermissionsActivity target,
      View source) {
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
    // The check must run before any field is cleared; without it a second unbind would fail on the
    // nulled view field with a less clear error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f08011b.setOnClickListener(null);
    view7f08011b = null;
  }
}
