/*
 * Displays a permissions guide with okay buttons; any of them, or the back key, just finishes the
 * activity.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.os.Bundle;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;

public class VivoBackstagePermissionsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vivo_backstage);
        // Binds both okay buttons, btn_okay and btn_okay_befo, to onButtonClick.
        inject(this);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Called without arguments by both bound buttons.
     */
    public void onButtonClick() {
        this.finish();
    }
}
