/*
 * Links both btn_okay and btn_okay_befo of an AmigoPermissionsActivity to its onButtonClick
 * method, keeping each view in its own field so unbind can detach both listeners. Build it after
 * the layout is set; a second unbind throws.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class AmigoPermissionsActivity_ViewBinding implements Unbinder {
  private AmigoPermissionsActivity target;

  private View view7f08011b;

  private View view7f08011c;

  public AmigoPermissionsActivity_ViewBinding(AmigoPermissionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AmigoPermissionsActivity_ViewBinding(final AmigoPermissionsActivity target, View source) {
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
    // The shared view variable is reused for the second button, so the second button's own field
    // is what keeps it reachable for unbind.
    view = Utils.findRequiredView(source, R.id.btn_okay_befo, "method 'onButtonClick'");
    view7f08011c = view;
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

    view7f08011b.setOnClickListener(null);
    view7f08011b = null;
    // Both views must be detached, since each listener captures the activity and would keep it
    // referenced.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
  }
}
