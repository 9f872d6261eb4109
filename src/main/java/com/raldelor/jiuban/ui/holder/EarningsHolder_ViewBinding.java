/*
 * Binds EarningsHolder's ten view fields to the row view and nulls them on unbind. Seven of the
 * fields are text views and three are linear layouts. The binding works once: a second unbind
 * throws.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class EarningsHolder_ViewBinding implements Unbinder {
  private EarningsHolder target;

  public EarningsHolder_ViewBinding(EarningsHolder target, View source) {
    this.target = target;

    // Every id must exist in the row layout with the matching view type, or the lookup throws
    // during holder construction.
    target.tv_totalrevenue = Utils.findRequiredViewAsType(source, R.id.tv_totalrevenue, "field 'tv_totalrevenue'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_money_gift = Utils.findRequiredViewAsType(source, R.id.tv_money_gift, "field 'tv_money_gift'", TextView.class);
    target.tv_money_family = Utils.findRequiredViewAsType(source, R.id.tv_money_family, "field 'tv_money_family'", TextView.class);
    target.tv_money_rooms = Utils.findRequiredViewAsType(source, R.id.tv_money_rooms, "field 'tv_money_rooms'", TextView.class);
    target.tv_money_commission = Utils.findRequiredViewAsType(source, R.id.tv_money_commission, "field 'tv_money_commission'", TextView.class);
    // The three containers must be LinearLayouts; a view of another type with these ids makes the
    // lookup fail.
    target.layout_commission = Utils.findRequiredViewAsType(source, R.id.layout_commission, "field 'layout_commission'", LinearLayout.class);
    target.layout_Familysubsidies = Utils.findRequiredViewAsType(source, R.id.layout_Familysubsidies, "field 'layout_Familysubsidies'", LinearLayout.class);
    target.layout_Roomsubsidies = Utils.findRequiredViewAsType(source, R.id.layout_Roomsubsidies, "field 'layout_Roomsubsidies'", LinearLayout.class);
    target.tv_money_lower_commission = Utils.findRequiredViewAsType(source, R.id.tv_money_lower_commission, "field 'tv_money_lower_commission'", TextView.class);
  }

  @Override
  public void unbind() {
    EarningsHolder target = this.target;
    // The null check on target makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder's fields are null, so calling setData on it would throw a
    // NullPointerException.
    target.tv_totalrevenue = null;
    target.tv_time = null;
    target.tv_money_gift = null;
    target.tv_money_family = null;
    target.tv_money_rooms = null;
    target.tv_money_commission = null;
    target.layout_commission = null;
    target.layout_Familysubsidies = null;
    target.layout_Roomsubsidies = null;
    target.tv_money_lower_commission = null;
  }
}
