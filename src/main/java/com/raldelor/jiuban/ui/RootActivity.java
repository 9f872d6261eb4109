/*
 * Hosts one fragment chosen by the launching intent, inside a swipe-to-go-back layout. onCreate
 * sets up the swipe helper, builds the fragment from a named example through UIHelper or by
 * reflection from a class name, and places it in R.id.container. onPostCreate then completes the
 * helper setup, so the two helper calls must keep that order. Key presses go to the fragment
 * first, and activity results are handed to the shared ShareLogic.
 */
package com.raldelor.jiuban.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.SwipeBack.SwipeBackLayout;
import com.raldelor.jiuban.widget.SwipeBack.Utils;
import com.raldelor.jiuban.widget.SwipeBack.app.SwipeBackActivityBase;
import com.raldelor.jiuban.widget.SwipeBack.app.SwipeBackActivityHelper;
import com.galnoro.common.commonUtils.logUtils.Logs;

public class RootActivity extends ActionBarActivity implements SwipeBackActivityBase {


    private static final String TAG = "RootActivity";
    private SwipeBackActivityHelper mHelper;

    /**
     * The hosted fragment, kept so onKeyDown can offer key events to it; null if creation failed.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        // Any failure here, such as a missing or unloadable class name, is only printed, and the
        // activity stays open with an empty container.
        try {
            String fragmentExample = getIntent().getStringExtra(UIHelper.FRAGMENT_EXAMPLE);
            // An example name wins over a class name; if the name yields no fragment the activity
            // closes at once.
            if (!TextUtils.isEmpty(fragmentExample)) {
                fragment = UIHelper.getExample(fragmentExample);
                if (null == fragment) {
                    finish();
                    return;
                }
            } else {
                // The named class must be a Fragment subclass with a public no-argument
                // constructor.
                fragment = (Fragment) Class.forName(getIntent().getStringExtra(UIHelper.FRAGMENT_CLASS)).newInstance();
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        // Views not found in the content hierarchy are looked up through the swipe helper; the
        // mHelper check covers calls made before onCreate creates it.
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first, and default handling runs only if it does not consume
        // it.
        if (fragment instanceof ActionBarFragment
                && ((ActionBarFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports every menu item, including the up button enabled in onCreate, as not handled
        // here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ShareLogic after the default dispatch, whatever the request
        // code.
        AppLogic.INSTANCE.getLogic(ShareLogic.class).onActivityResultData(requestCode, resultCode, data);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }


}
