/*
 * Binds the notice row's eight views into NoticeHolder by id when the holder binds, and nulls them
 * in unbind. NoticeHolder reads tvEnterBtn and ll_item right after binding to save the default
 * text and margin, so these lookups must succeed. ButterKnife's required lookups fail on a missing
 * id rather than returning null. mItemView is not bound here; the holder sets it itself.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class NoticeHolder_ViewBinding implements Unbinder {
  private NoticeHolder target;

  public NoticeHolder_ViewBinding(NoticeHolder target, View source) {
    this.target = target;

    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.tvEnterBtn = Utils.findRequiredViewAsType(source, R.id.tv_enter_btn, "field 'tvEnterBtn'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.full_divider = Utils.findRequiredView(source, R.id.full_divider, "field 'full_divider'");
    target.paddingleft_divider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleft_divider'");
  }

  @Override
  public void unbind() {
    NoticeHolder target = this.target;
    // A second unbind throws because the first one cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.iv_avatar = null;
    target.tv_title = null;
    target.tv_sub_title = null;
    target.tvEnterBtn = null;
    target.tvStatus = null;
    target.full_divider = null;
    target.paddingleft_divider = null;
  }
}
