/*
 * Binds SkinWantedFragment's view fields to views in its inflated layout and routes btn_okay
 * clicks to onOkayClick. The constructor fills the fields, and unbind clears them and detaches the
 * click listener. A second unbind throws.
 */
package com.raldelor.jiuban.ui.game.wangzhe;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.SkinGrid;

public class SkinWantedFragment_ViewBinding implements Unbinder {
  private SkinWantedFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View btnOkayView;

  public SkinWantedFragment_ViewBinding(final SkinWantedFragment target, View source) {
    this.target = target;

    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.wantSkinGrid = Utils.findRequiredViewAsType(source, R.id.want_skin_grid, "field 'wantSkinGrid'", SkinGrid.class);
    target.tvWantSkinTitle = Utils.findRequiredViewAsType(source, R.id.tv_want_skin_title, "field 'tvWantSkinTitle'", TextView.class);
    View view;
    // Looked up as a plain View first so the same reference serves both the typed field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_okay, "field 'btnOkay' and method 'onOkayClick'");
    target.btnOkay = Utils.castView(view, R.id.btn_okay, "field 'btnOkay'", Button.class);
    btnOkayView = view;
    // The debouncing listener drops repeated clicks that land in quick succession before the click
    // reaches the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOkayClick();
      }
    });
  }

  @Override
  public void unbind() {
    SkinWantedFragment target = this.target;
    // Clearing target first makes a repeated unbind fail loudly rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.wantSkinGrid = null;
    target.tvWantSkinTitle = null;
    target.btnOkay = null;

    btnOkayView.setOnClickListener(null);
    btnOkayView = null;
  }
}
