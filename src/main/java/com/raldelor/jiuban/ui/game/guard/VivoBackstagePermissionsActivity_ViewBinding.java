/*
 * Connects two buttons of VivoBackstagePermissionsActivity, btn_okay and btn_okay_befo, to the
 * same onButtonClick, so either one closes the activity. Each clicked view is kept so that unbind
 * can detach its listener. unbind clears the target first and throws if it is called again.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class VivoBackstagePermissionsActivity_ViewBinding implements Unbinder {
  private VivoBackstagePermissionsActivity target;

  private View clickOkay;
  private View clickOkayBefore;

  public VivoBackstagePermissionsActivity_ViewBinding(VivoBackstagePermissionsActivity target) {
    // Looks the views up from the window decor view, so setContentView has to have run already.
    this(target, target.getWindow().getDecorView());
  }

  public VivoBackstagePermissionsActivity_ViewBinding(final VivoBackstagePermissionsActivity target,
      View source) {
    this.target = target;

    View view;
    // Both ids are required: if either one is missing from the layout, the constructor throws
    // before any listener is attached to the second view.
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'onButtonClick'");
    clickOkay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    // Has a separate debounced listener from btn_okay, so each button drops its own rapid repeat
    // clicks.
    view = Utils.findRequiredView(source, R.id.btn_okay_befo, "method 'onButtonClick'");
    clickOkayBefore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    VivoBackstagePermissionsActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both listeners are removed, since each view holds its own reference to the activity.
    clickOkay.setOnClickListener(null);
    clickOkay = null;
    clickOkayBefore.setOnClickListener(null);
    clickOkayBefore = null;
  }
}
