/*
 * Connects TribeMembersFragment's annotated fields and click handler to views found under a source
 * view, and clears them on unbind. The constructor fills the four view fields by ID and type. It
 * also attaches debouncing click listeners on ll_search and aliwx_cancel_search that forward to
 * target.onClick. unbind nulls the fields, detaches those listeners and may run only once.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class TribeMembersFragment_ViewBinding implements Unbinder {
  private TribeMembersFragment target;

  /**
   * Kept so unbind can detach the listener set on the ll_search view.
   */
  private View view2131231711;

  /**
   * Kept so unbind can detach the listener set on the aliwx_cancel_search view.
   */
  private View view2131230858;

  public TribeMembersFragment_ViewBinding(final TribeMembersFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when a view is missing or of the wrong type, so the layout
    // must contain all four IDs.
    target.mSearchContactsLayout = Utils.findRequiredViewAsType(source, R.id.aliwx_search_contacts_layout, "field 'mSearchContactsLayout'", LinearLayout.class);
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    target.mSearchKey = Utils.findRequiredViewAsType(source, R.id.aliwx_search_key, "field 'mSearchKey'", EditText.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.aliwx_search_contacts_listview, "field 'mSearchListView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    view2131231711 = view;
    // DebouncingOnClickListener ignores clicks that follow another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.aliwx_cancel_search, "method 'onClick'");
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TribeMembersFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchContactsLayout = null;
    target.pullToLoadView = null;
    target.mSearchKey = null;
    target.mSearchListView = null;

    view2131231711.setOnClickListener(null);
    view2131231711 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
  }
}
