/*
 * Assigns the skin exchange screen's tvScoreCount, tvSuipianCount and tips text views, its
 * exchange button and both skin grids from the given view tree. No click handlers are bound, so
 * unbind only releases the fragment's fields.
 */
package com.raldelor.jiuban.ui.game.wangzhe;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.SkinGrid;

public class SkinExchangeFragment_ViewBinding implements Unbinder {
    private SkinExchangeFragment target;

    public SkinExchangeFragment_ViewBinding(SkinExchangeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the stated type, and names
        // the field in the message.
        target.tvScoreCount = Utils.findRequiredViewAsType(source, R.id.tv_score_count, "field 'tvScoreCount'", TextView.class);
        target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'btnExchange'", Button.class);
        target.tvSuipianCount = Utils.findRequiredViewAsType(source, R.id.tv_suipian_count, "field 'tvSuipianCount'", TextView.class);
        target.exchangeGrid = Utils.findRequiredViewAsType(source, R.id.exchange_grid, "field 'exchangeGrid'", SkinGrid.class);
        target.skinGotGrid = Utils.findRequiredViewAsType(source, R.id.skin_got_grid, "field 'skinGotGrid'", SkinGrid.class);
        target.tvSkinExchangeTips = Utils.findRequiredViewAsType(source, R.id.tv_skin_exchange_tips, "field 'tvSkinExchangeTips'", TextView.class);
    }

    @Override
    public void unbind() {
        SkinExchangeFragment target = this.target;
        // Throws if an earlier unbind already cleared the bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvScoreCount = null;
        target.btnExchange = null;
        target.tvSuipianCount = null;
        target.exchangeGrid = null;
        target.skinGotGrid = null;
        target.tvSkinExchangeTips = null;
    }
}
