/*
 * Binds FamilyTaskInfoFragment's six view fields and releases them: the constructor looks each one
 * up by id in the inflated layout and assigns it, and unbind clears them again.
 */
package com.raldelor.jiuban.ui.family.family;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import ru.noties.scrollable.ScrollableLayout;

public class FamilyTaskInfoFragment_ViewBinding implements Unbinder {
  private FamilyTaskInfoFragment target;

  @UiThread
  public FamilyTaskInfoFragment_ViewBinding(FamilyTaskInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field. The layout and the fields must therefore match.
    target.tvScroeNum = Utils.findRequiredViewAsType(source, R.id.tv_scroe_num, "field 'tvScroeNum'", TextView.class);
    target.tvScoreTitle = Utils.findRequiredViewAsType(source, R.id.tv_score_title, "field 'tvScoreTitle'", TextView.class);
    target.tvScoreSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_score_sub_title, "field 'tvScoreSubTitle'", TextView.class);
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollableLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw rather than run twice. Nulling the fields
    // stops the fragment from holding views after they are torn down.
    FamilyTaskInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScroeNum = null;
    target.tvScoreTitle = null;
    target.tvScoreSubTitle = null;
    target.tvSection = null;
    target.pullToLoadView = null;
    target.scrollContainer = null;
  }
}
