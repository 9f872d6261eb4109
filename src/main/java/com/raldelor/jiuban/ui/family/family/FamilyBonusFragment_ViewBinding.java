/*
 * ButterKnife binding for FamilyBonusFragment. It assigns the list view and the send button, and
 * sends button clicks through a debouncing listener to OnSendRedPack. unbind may be called only
 * once; it clears both fields and the button's listener.
 */
package com.raldelor.jiuban.ui.family.family;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class FamilyBonusFragment_ViewBinding implements Unbinder {
  private FamilyBonusFragment target;

  private View btnSendClickView;

  public FamilyBonusFragment_ViewBinding(final FamilyBonusFragment target, View source) {
    this.target = target;

    View view;
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'OnSendRedPack'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSendRedPack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyBonusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
    target.btnSend = null;

    // Removing the listener frees the inner listener that still holds the fragment.
    btnSendClickView.setOnClickListener(null);
    btnSendClickView = null;
  }
}
