/*
 * Shows a guidance screen from its layout and finishes on a btn_okay tap or on Back.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.os.Bundle;

import butterknife.OnClick;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;

public class HuaWeiPermissionsActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huawei_backstage);
        inject(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.btn_okay)
    public void onButtonClick() {
        finish();
    }
}
