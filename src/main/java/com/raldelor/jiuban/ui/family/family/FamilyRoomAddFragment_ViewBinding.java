/*
 * Butter Knife binding for FamilyRoomAddFragment. The constructor finds the pull-to-load view and
 * the add button, assigns both to the fragment's fields, and routes the button's clicks to
 * onAddBtnClick. unbind nulls the fields and removes that click listener.
 */
package com.raldelor.jiuban.ui.family.family;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class FamilyRoomAddFragment_ViewBinding implements Unbinder {
  private FamilyRoomAddFragment target;

  /**
   * Kept so unbind can detach the listener even after the fragment's button field is nulled.
   */
  private View viewRoomAdd;

  @UiThread
  public FamilyRoomAddFragment_ViewBinding(final FamilyRoomAddFragment target, View source) {
    this.target = target;

    View view;
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    // A single lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.btn_room_add, "field 'btnRoomAdd' and method 'onAddBtnClick'");
    target.btnRoomAdd = Utils.castView(view, R.id.btn_room_add, "field 'btnRoomAdd'", Button.class);
    viewRoomAdd = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onAddBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    FamilyRoomAddFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
    target.btnRoomAdd = null;

    viewRoomAdd.setOnClickListener(null);
    viewRoomAdd = null;
  }
}
