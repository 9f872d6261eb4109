/*
 * Shows the activity_vivosixhousekeeper screen as an information page; the back key and
 * onButtonClick both just finish the activity without setting a result.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.os.Bundle;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;

public class VivoSixHousekeeperActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vivosixhousekeeper);
        inject(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onButtonClick() {
        finish();
    }
}
