/*
 * Shows a guidance screen from its layout and closes it when either btn_okay or btn_okay_befo is
 * tapped or Back is pressed.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.os.Bundle;

import butterknife.OnClick;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;

public class AmigoPermissionsActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amigo_backstage);
        inject(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Both button ids share this one handler, so a tap on either closes the screen.
     */
    @OnClick({
            R.id.btn_okay,
            R.id.btn_okay_befo
    })
    public void onButtonClick() {
        finish();
    }
}
