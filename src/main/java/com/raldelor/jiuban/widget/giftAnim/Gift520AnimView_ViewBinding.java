/*
 * Fills the @BindView fields of a Gift520AnimView. The constructor finds each id under source and
 * casts it to the field's type, failing at once when a view is missing or has the wrong type.
 * unbind nulls every field and may run only once.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class Gift520AnimView_ViewBinding implements Unbinder {
  private Gift520AnimView target;

  /**
   * Searches the view's own hierarchy, so the layout must already be inflated, as initView does
   * before binding.
   */
  public Gift520AnimView_ViewBinding(Gift520AnimView target) {
    this(target, target);
  }

  public Gift520AnimView_ViewBinding(Gift520AnimView target, View source) {
    this.target = target;

    // Each lookup's description string names the field, so a failure points at the field that
    // could not be bound.
    target.ivHeartBg = Utils.findRequiredViewAsType(source, R.id.iv_heart_bg, "field 'ivHeartBg'", ImageView.class);
    target.ivHeartBig = Utils.findRequiredViewAsType(source, R.id.iv_heart_big, "field 'ivHeartBig'", ImageView.class);
    target.ivIconGfit = Utils.findRequiredViewAsType(source, R.id.iv_icon_gfit, "field 'ivIconGfit'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.ivSender = Utils.findRequiredViewAsType(source, R.id.iv_sender, "field 'ivSender'", CircleImageView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
    target.ivReceiver = Utils.findRequiredViewAsType(source, R.id.iv_receiver, "field 'ivReceiver'", CircleImageView.class);
    target.tvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'tvReceiverName'", TextView.class);
    target.ivHeartLeft = Utils.findRequiredViewAsType(source, R.id.iv_heart_left, "field 'ivHeartLeft'", ImageView.class);
    target.ivHeartRight = Utils.findRequiredViewAsType(source, R.id.iv_heart_right, "field 'ivHeartRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    Gift520AnimView target = this.target;
    // A second unbind throws; target is cleared before the fields so that this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeartBg = null;
    target.ivHeartBig = null;
    target.ivIconGfit = null;
    target.tvGiftName = null;
    target.ivSender = null;
    target.tvSenderName = null;
    target.ivReceiver = null;
    target.tvReceiverName = null;
    target.ivHeartLeft = null;
    target.ivHeartRight = null;
  }
}
