/*
 * Assigns GameGroupHolder's ten view fields from the item layout by resource ID and clears the
 * same ten in unbind. GameGroupHolder's constructor reads tvTag1 to tvTag5 right after binding, so
 * these lookups must succeed first. A missing ID, or a view of the wrong class, throws an
 * exception that names the field.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class GameGroupHolder_ViewBinding implements Unbinder {
  private GameGroupHolder target;

  public GameGroupHolder_ViewBinding(GameGroupHolder target, View source) {
    this.target = target;

    // The dividers are stored as untyped View; the other eight lookups also check the view's
    // class.
    target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
    target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", TextView.class);
    target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvTag2'", TextView.class);
    target.tvTag3 = Utils.findRequiredViewAsType(source, R.id.tv_tag3, "field 'tvTag3'", TextView.class);
    target.tvTag4 = Utils.findRequiredViewAsType(source, R.id.tv_tag4, "field 'tvTag4'", TextView.class);
    target.tvTag5 = Utils.findRequiredViewAsType(source, R.id.tv_tag5, "field 'tvTag5'", TextView.class);
  }

  @Override
  public void unbind() {
    GameGroupHolder target = this.target;
    // A second unbind throws IllegalStateException, since the first clears target before nulling
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullDivider = null;
    target.paddingleftDivider = null;
    target.ivLogo = null;
    target.tvOnlineNum = null;
    target.tvTitle = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
    target.tvTag3 = null;
    target.tvTag4 = null;
    target.tvTag5 = null;
  }
}
