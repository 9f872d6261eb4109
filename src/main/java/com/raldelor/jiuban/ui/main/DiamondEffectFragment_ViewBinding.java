/*
 * Looks up DiamondEffectFragment's title and body views and sends btn_close clicks to its onClick.
 * unbind clears those fields and removes the click listener. A missing id makes the constructor
 * throw.
 */
package com.raldelor.jiuban.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class DiamondEffectFragment_ViewBinding implements Unbinder {
  private DiamondEffectFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View btnClose;

  public DiamondEffectFragment_ViewBinding(DiamondEffectFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tvBody'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnClose = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DiamondEffectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBody = null;

    // Removing the listener stops the button from still calling into the fragment after unbind.
    btnClose.setOnClickListener(null);
    btnClose = null;
  }
}
