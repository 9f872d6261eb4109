/*
 * Shows the updater layout and, when its update button is clicked, asks the shared AppUpdater to
 * check the version JSON at a fixed address.
 */
package com.garrolix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.garrolix.updater.AppUpdater;

public class DemoActivity extends FragmentActivity implements View.OnClickListener {

    private static final String CHECK_APP_VERSION_URL = "http://203.0.113.10/app_updater_version.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updater);
        ((Button) findViewById(R.id.update_btn)).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_btn:
                // The activity itself is the context, and AppUpdater casts it to FragmentActivity
                // to show its dialogs, so the caller must be one.
                AppUpdater.getInstance().checkForUpdate(this, CHECK_APP_VERSION_URL);
                break;
        }
    }
}
