/*
 * Shows a static guide layout with a single okay button; both that button and the back key only
 * close the activity.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.os.Bundle;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;

public class PowerkeeperGuardActivity  extends ActionBarActivity{
    private static final String TAG = "PowerkeeperGuardActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_powerkeeper_guard);
        // inject binds the okay button to onButtonClick.
        inject(this);
    }


    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Takes no View because the binding calls it without arguments.
     */
    public void onButtonClick(){
        this.finish();
    }

}
