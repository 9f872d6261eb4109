/*
 * Connects PlaymateFragment's three view fields to their ids and routes clicks on
 * layout_Tomaintain to the fragment's onClick. The clicked view is kept in layoutTomaintainView so
 * that unbind can detach its listener after clearing the fields. unbind also drops the target, so
 * calling it a second time throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.me.income;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class PlaymateFragment_ViewBinding implements Unbinder {
  private PlaymateFragment target;

  private View layoutTomaintainView;

  public PlaymateFragment_ViewBinding(final PlaymateFragment target, View source) {
    this.target = target;

    View view;
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.layout_Tomaintain, "field 'layout_Tomaintain' and method 'onClick'");
    target.layout_Tomaintain = Utils.castView(view, R.id.layout_Tomaintain, "field 'layout_Tomaintain'", LinearLayout.class);
    layoutTomaintainView = view;
    // DebouncingOnClickListener ignores further clicks until a previous click has been handled, so
    // a quick double tap starts the maintain screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_badge_hold = Utils.findRequiredViewAsType(source, R.id.tv_badge_hold, "field 'tv_badge_hold'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaymateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
    target.layout_Tomaintain = null;
    target.tv_badge_hold = null;

    // Detaching the listener releases the anonymous listener's captured reference to the old
    // fragment.
    layoutTomaintainView.setOnClickListener(null);
    layoutTomaintainView = null;
  }
}
