/*
 * Binds the rank image of a rank-icon cell onto the holder's ivRank field and clears it again.
 * unbind forgets the holder before nulling the field, so a second call throws rather than
 * repeating.
 */
package com.raldelor.jiuban.widget.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class FamilyRankInfoList$FamilyRankInfoHolder_ViewBinding implements Unbinder {
  private FamilyRankInfoList.FamilyRankInfoHolder target;

  @UiThread
  public FamilyRankInfoList$FamilyRankInfoHolder_ViewBinding(FamilyRankInfoList.FamilyRankInfoHolder target,
      View source) {
    this.target = target;

    target.ivRank = Utils.findRequiredViewAsType(source, R.id.img_rank, "field 'ivRank'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyRankInfoList.FamilyRankInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRank = null;
  }
}
