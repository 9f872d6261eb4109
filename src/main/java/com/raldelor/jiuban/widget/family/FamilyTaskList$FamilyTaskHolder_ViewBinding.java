/*
 * Fills a FamilyTaskHolder's icon, title, tag, subtitle, status, the two button fields and the
 * right-panel field from its item view, then sets them all back to null on unbind. The holder
 * calls ButterKnife.bind, which selects this class by the holder's name, so the ids here must
 * exist in the layout that the holder inflates.
 */
package com.raldelor.jiuban.widget.family;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class FamilyTaskList$FamilyTaskHolder_ViewBinding implements Unbinder {
  private FamilyTaskList.FamilyTaskHolder target;

  public FamilyTaskList$FamilyTaskHolder_ViewBinding(FamilyTaskList.FamilyTaskHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type; the quoted text names
    // the field in that message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.btnGetBonus = Utils.findRequiredViewAsType(source, R.id.btn_get_bonus, "field 'btnGetBonus'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.btnInvent = Utils.findRequiredViewAsType(source, R.id.btn_invent, "field 'btnInvent'", TextView.class);
    target.flRightPanel = Utils.findRequiredViewAsType(source, R.id.fl_right_panel, "field 'flRightPanel'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FamilyTaskList.FamilyTaskHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvTag = null;
    target.tvSubTitle = null;
    target.btnGetBonus = null;
    target.tvStatus = null;
    target.btnInvent = null;
    target.flRightPanel = null;
  }
}
