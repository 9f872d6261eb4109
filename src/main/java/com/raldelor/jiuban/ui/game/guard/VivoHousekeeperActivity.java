/*
 * Shows a static guide layout whose okay button, like the back key, only finishes the activity.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.os.Bundle;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;

public class VivoHousekeeperActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vivohousekeeper);
        // Binds the okay button to onButtonClick.
        inject(this);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Takes no View because the binding calls it without arguments.
     */
    public void onButtonClick() {
        this.finish();
    }
}
