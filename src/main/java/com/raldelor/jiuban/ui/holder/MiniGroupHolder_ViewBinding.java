/*
 * Binds the group row's views into MiniGroupHolder's fields by id at construction and clears them
 * in unbind. The holder's constructor adds tvTag1 and tvTag2 to its tag list right after binding,
 * so they must already be set here. A missing id makes the required lookup fail rather than leave
 * a field null.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class MiniGroupHolder_ViewBinding implements Unbinder {
  private MiniGroupHolder target;

  public MiniGroupHolder_ViewBinding(MiniGroupHolder target, View source) {
    this.target = target;

    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", TextView.class);
    target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvTag2'", TextView.class);
  }

  @Override
  public void unbind() {
    MiniGroupHolder target = this.target;
    // A second call throws, since the first one already set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullDivider = null;
    target.paddingleftDivider = null;
    target.ivLogo = null;
    target.tvOnlineNum = null;
    target.tvTitle = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
  }
}
