/*
 * Binds FamilyUserTitleFragment's views from its inflated layout: the constructor finds the
 * required views, writes them into the fragment's fields and routes clicks on tv_title_edit
 * through a debouncing listener to OnClick. unbind clears those fields and the listener, and a
 * second call throws because target is already null.
 */
package com.raldelor.jiuban.ui.family.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class FamilyUserTitleFragment_ViewBinding implements Unbinder {
  private FamilyUserTitleFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own field has been cleared.
   */
  private View tvTitleEditView;

  @UiThread
  public FamilyUserTitleFragment_ViewBinding(final FamilyUserTitleFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title_edit, "field 'tvTitleEdit' and method 'OnClick'");
    target.tvTitleEdit = Utils.castView(view, R.id.tv_title_edit, "field 'tvTitleEdit'", TextView.class);
    tvTitleEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.defGroup = Utils.findRequiredViewAsType(source, R.id.def_recyc, "field 'defGroup'", RecyclerView.class);
    target.cusGroup = Utils.findRequiredViewAsType(source, R.id.cus_recyc, "field 'cusGroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyUserTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail fast.
    this.target = null;

    target.tvTitleEdit = null;
    target.defGroup = null;
    target.cusGroup = null;

    tvTitleEditView.setOnClickListener(null);
    tvTitleEditView = null;
  }
}
