/*
 * Assigns the tv_self_rank label to MyRankHolder.tvRank when the holder binds and clears it in
 * unbind. A second unbind throws because the target is already null.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class MyRankHolder_ViewBinding implements Unbinder {
  private MyRankHolder target;

  public MyRankHolder_ViewBinding(MyRankHolder target, View source) {
    this.target = target;

    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_self_rank, "field 'tvRank'", TextView.class);
  }

  @Override
  public void unbind() {
    MyRankHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRank = null;
  }
}
