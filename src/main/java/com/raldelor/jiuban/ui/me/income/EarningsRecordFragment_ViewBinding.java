/*
 * Binds the pullToLoadView field from the inflated view by id and clears it on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.me.income;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class EarningsRecordFragment_ViewBinding implements Unbinder {
    private EarningsRecordFragment target;

    public EarningsRecordFragment_ViewBinding(EarningsRecordFragment target, View source) {
        this.target = target;

        // Required lookup: a missing id or the wrong view type fails here, with the field named in
        // the message.
        target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    }

    @Override
    public void unbind() {
        EarningsRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToLoadView = null;
    }
}
