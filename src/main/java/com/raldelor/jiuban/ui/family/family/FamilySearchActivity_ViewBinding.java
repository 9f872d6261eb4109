/*
 * Connects FamilySearchActivity's fields and click handler to views under a root view, and undoes
 * that on unbind. The constructor assigns etSearch and pullToLoadView and routes clicks on iv_back
 * and tv_search_btn to onItemClick through a DebouncingOnClickListener. Those two views are kept
 * so unbind can detach their listeners.
 */
package com.raldelor.jiuban.ui.family.family;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class FamilySearchActivity_ViewBinding implements Unbinder {
  private FamilySearchActivity target;

  private View view7f0902ea;

  private View view7f090351;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public FamilySearchActivity_ViewBinding(FamilySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilySearchActivity_ViewBinding(final FamilySearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onItemClick'");
    view7f0902ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_btn, "method 'onItemClick'");
    view7f090351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  /**
   * Clears the fields and listeners. It works once: a second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    FamilySearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.pullToLoadView = null;

    view7f0902ea.setOnClickListener(null);
    view7f0902ea = null;
    view7f090351.setOnClickListener(null);
    view7f090351 = null;
  }
}
