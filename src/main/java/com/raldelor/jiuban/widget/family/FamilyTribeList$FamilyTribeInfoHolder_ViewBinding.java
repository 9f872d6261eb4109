/*
 * Wires the views of a family tribe list row into the holder's fields from the row view, and
 * clears them again on unbind. The constructor fills all five fields as soon as it runs. The
 * binding keeps a reference to the holder until unbind drops it.
 */
package com.raldelor.jiuban.widget.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.EmojiTextView;

public class FamilyTribeList$FamilyTribeInfoHolder_ViewBinding implements Unbinder {
  private FamilyTribeList.FamilyTribeInfoHolder target;

  public FamilyTribeList$FamilyTribeInfoHolder_ViewBinding(FamilyTribeList.FamilyTribeInfoHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the row layout or
    // the view is not of the given class.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'ivTitle'", TextView.class);
    target.ivSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'ivSubTitle'", EmojiTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvApplyBtn = Utils.findRequiredViewAsType(source, R.id.tv_apply_btn, "field 'tvApplyBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyTribeList.FamilyTribeInfoHolder target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so a repeated call is caught by the check
    // above.
    this.target = null;

    target.ivIcon = null;
    target.ivTitle = null;
    target.ivSubTitle = null;
    target.tvStatus = null;
    target.tvApplyBtn = null;
  }
}
