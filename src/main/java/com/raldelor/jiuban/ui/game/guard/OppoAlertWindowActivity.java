/*
 * Shows a guidance screen from its layout and finishes when btn_okay is tapped; Back is overridden
 * to finish the same way.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.os.Bundle;

import butterknife.OnClick;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;

public class OppoAlertWindowActivity extends ActionBarActivity {
    private static final String TAG = "OppoAlertWindowActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oppo_alertwindow_guard);
        inject(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Called through the listener that the matching _ViewBinding sets on btn_okay.
     */
    @OnClick(R.id.btn_okay)
    public void onButtonClick() {
        finish();
    }
}
