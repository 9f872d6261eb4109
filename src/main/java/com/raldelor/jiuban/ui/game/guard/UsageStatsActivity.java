/*
 * Shows the layout that explains usage stats access; the okay button and the back key both just
 * finish the activity.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.os.Bundle;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;

public class UsageStatsActivity extends ActionBarActivity {
    private static final String TAG = "UsageStatsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usagestats);
        // Binds the okay button to onButtonClick.
        inject(this);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Takes no View because its binding calls it without arguments.
     */
    public void onButtonClick() {
        this.finish();
    }
}
