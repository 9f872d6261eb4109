/*
 * Connects a ReportDialog's layout views to its fields and sends taps on the four item rows to its
 * onItemClick, then undoes all of this in unbind. The constructor looks up each required view in
 * the source tree and casts it to TextView, so a missing or mistyped view throws during
 * construction. The four item views are also kept here so that unbind can detach their click
 * listeners. unbind works only once, because it clears target before doing anything else.
 */
package com.raldelor.jiuban.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  /**
   * Kept only so unbind can detach the listener, since unbind sets the dialog's own tvItem fields
   * to null.
   */
  private View tvItem1View;
  private View tvItem2View;
  private View tvItem3View;
  private View tvItem4View;

  public ReportDialog_ViewBinding(ReportDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_item1, "field 'tvItem1' and method 'onItemClick'");
    target.tvItem1 = Utils.castView(view, R.id.tv_item1, "field 'tvItem1'", TextView.class);
    tvItem1View = view;
    // The debouncing listener ignores rapid repeat taps. All four rows call the same onItemClick,
    // so that handler has to tell the rows apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item2, "field 'tvItem2' and method 'onItemClick'");
    target.tvItem2 = Utils.castView(view, R.id.tv_item2, "field 'tvItem2'", TextView.class);
    tvItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item3, "field 'tvItem3' and method 'onItemClick'");
    target.tvItem3 = Utils.castView(view, R.id.tv_item3, "field 'tvItem3'", TextView.class);
    tvItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item4, "field 'tvItem4' and method 'onItemClick'");
    target.tvItem4 = Utils.castView(view, R.id.tv_item4, "field 'tvItem4'", TextView.class);
    tvItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportDialog target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvItem1 = null;
    target.tvItem2 = null;
    target.tvItem3 = null;
    target.tvItem4 = null;
    target.btnCancel = null;
    target.btnSure = null;

    // Each listener holds the dialog it was created for, and removing it lets the view stop
    // referring to that dialog.
    tvItem1View.setOnClickListener(null);
    tvItem1View = null;
    tvItem2View.setOnClickListener(null);
    tvItem2View = null;
    tvItem3View.setOnClickListener(null);
    tvItem3View = null;
    tvItem4View.setOnClickListener(null);
    tvItem4View = null;
  }
}
