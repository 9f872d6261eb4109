/*
 * Base activity that puts content into a shared layout holding a custom ActionBar view and a shade
 * view, and passes menu, touch and back events on to its fragments. onCreate makes the status bar
 * transparent before any content is set, locks the screen to portrait and inflates the layout. It
 * then registers with the app manager and the notification center; onDestroy removes the observer
 * again. invalidateOptionsMenu rebuilds the menu by clearing the ActionBar's menu and letting the
 * activity, an optional ThirdPartySupport and each fragment with an options menu fill it.
 * Selections go back out through dispatchOptionsItemSelected, and back presses go first to the
 * fragment given to setSelectedFragment.
 */
package com.raldelor.jiuban.actionbar;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.base.AppManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.ui.dialog.BaseDialog;
import com.raldelor.jiuban.widget.family.FamilyRewardTips;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.Iterator;
import java.util.List;

public class ActionBarActivity extends FragmentActivity implements BackHandledInterface, NoticeCallback.FamilyTaskReward {
    /**
     * Set to true in onCreate before initView runs; while true, initView inflates the action bar
     * layout and onKeyDown swallows the MENU key.
     */
    protected boolean mHasActionBar = false;

    /**
     * The custom bar found in the base layout or supplied through setSupportActionBar; its Menu is
     * the one invalidateOptionsMenu fills.
     */
    protected ActionBar mActionBar = null;

    /**
     * Fragment that is offered back presses first; null means the activity handles back itself.
     */
    private ActionBarFragment mActionBarFragment;


    /**
     * Records whether inject ran, so onDestroy unbinds only when views were bound.
     */
    private boolean hasInject = false;

    Unbinder unbinder;

    /**
     * Overlay from the base layout that alphaWindow shows or hides; when it is null, alphaWindow
     * dims the whole window instead.
     */
    protected View mShadeView = null;


    /**
     * Returning false stops the system options panel from opening, because menu items are shown in
     * the custom ActionBar.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    /**
     * Optional helper installed by ActionBarThirdPartySupport.onCreate; it adds items in
     * onCreateOptionsMenu and also receives item selections.
     */
    private ThirdPartySupport mThirdPartySupport;

    public void setThirdPartySupport(        ThirdPartySupport thirdPartySupport    ) {
        this.mThirdPartySupport = thirdPartySupport;
    }

    /**
     * Lets an object that is not a fragment take part in this activity's menu building and item
     * dispatch.
     */
    public interface ThirdPartySupport {
        void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
        boolean onOptionsItemSelected(MenuItem item);
    }

    /**
     * Last dialog passed to showDialog; it is dismissed when a newer one is shown and again in
     * onDestroy.
     */
    protected BaseDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this runs ahead of initView.
        translucentStatusBar();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be set before initView, which checks it to decide whether to inflate the action bar
        // layout.
        mHasActionBar = true;
        initView();
        AppManager.getInstance().addActivity(this);
        NotificationCenter.INSTANCE.addObserver(this);
    }

    /**
     * Binds the annotated views of the given activity; the returned Unbinder is released in
     * onDestroy.
     */
    public void inject( Activity activity ) {
        hasInject = true;
        unbinder = ButterKnife.bind(activity);
    }

    public void showDialog( BaseDialog dialog ) {
        if( dialog == null )
            return;

        // Only one dialog is tracked at a time, so an earlier dialog that is still visible is
        // dismissed before the new one replaces it.
        if( mDialog != null && mDialog.isShown() ) {
            mDialog.dismissAllowingStateLoss();
        }

        mDialog = dialog;

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Removing the dialog in the same transaction before adding it means an instance that
            // is already added is re-added, not added twice; its class name serves as the tag.
            transaction.remove(dialog);
            transaction.add(dialog, dialog.getClass().getName());
            // Allowing state loss lets the dialog be shown even after the activity has saved its
            // state; any failure is only printed.
            transaction.commitAllowingStateLoss();
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public void dismissDialog( BaseDialog dialog ) {
        if( dialog == null )
            return;
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Looks up a shared logic object by its class in the AppLogic singleton.
     */
    protected  <T> T getLogic( Class<T> clas ) {
        return AppLogic.INSTANCE.getLogic(clas);
    }

    private void initView() {
        if( mHasActionBar ) {
            setContentView(R.layout.activity_base);
            // The bar must be found before invalidateOptionsMenu is called, because that method
            // fills the bar's menu.
            mActionBar = (ActionBar) findViewById(R.id.my_action_bar);
            invalidateOptionsMenu();
            mShadeView = findViewById(R.id.shadeView);

            findViewById(R.id.window_background).setBackgroundResource(R.drawable.bg_action_bar);
        }
    }

    /**
     * Dims the screen when isAlpha is true and undims it when false; the shade overlay is used if
     * it exists, and only without it are the window dim flag and alpha changed (0.6 to dim, 1 to
     * restore).
     */
    public void alphaWindow( boolean isAlpha ) {
        if (isAlpha) {
            if( mShadeView != null ) {
                mShadeView.setVisibility(View.VISIBLE);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.6f;
                getWindow().setAttributes(lp);
            }
        } else {
            if( mShadeView != null ) {
                mShadeView.setVisibility(View.GONE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Rebuilds the custom bar's menu from scratch on each call, so items from an earlier build do
     * not remain.
     */
    @Override
    public void invalidateOptionsMenu() {
        // The framework's own menu handling is used only when the action bar flag is false and
        // there is no bar view.
        if( mHasActionBar == false && mActionBar == null ) {
            super.invalidateOptionsMenu();
            return;
        }
        mActionBar.setParentLayout(this);
        Menu menu = mActionBar.getMenu();
        menu.clear();
        // The activity's items, including those from the ThirdPartySupport, are added first; then
        // each non-null fragment that reports an options menu adds its own, in fragment-manager
        // order.
        onCreateOptionsMenu(menu);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            Iterator<Fragment> it = fragments.iterator();
            while (it.hasNext()) {
                Fragment t = it.next();
                if (t == null)
                    continue;
                if( t.hasOptionsMenu() )
                    t.onCreateOptionsMenu(menu, getMenuInflater());
            }
        }
        // Hands the filled menu to the bar so it can redraw its items.
        mActionBar.invalidateOptionsMenu( menu );
    }

    /**
     * Runs the activity's handler first, then, when the fragment list is non-null, the
     * ThirdPartySupport and each fragment with an options menu; return values are ignored, so one
     * receiver handling the item does not stop the later ones.
     */
    public void dispatchOptionsItemSelected( MenuItem item ) {
        onOptionsItemSelected( item );
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            if( mThirdPartySupport != null ) {
                mThirdPartySupport.onOptionsItemSelected(item);
            }
            Iterator<Fragment> it = fragments.iterator();
            while (it.hasNext()) {
                Fragment t = it.next();
                if (t == null)
                    continue;
                if( t.hasOptionsMenu() )
                    t.onOptionsItemSelected( item );
            }
        }
    }

    /**
     * Gives each ActionBarFragment a look at every touch before normal dispatch; their return
     * values are ignored, so they can observe the event but not consume it.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if( fragments != null ) {
            Iterator<Fragment> it = fragments.iterator();
            while (it.hasNext()) {
                Fragment t = it.next();
                if( t == null )
                    continue;
                if( t instanceof ActionBarFragment  ) {
                    ActionBarFragment fragment = (ActionBarFragment) t;
                    fragment.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public boolean onKeyDown( int key, KeyEvent event ) {
        // While the custom bar is in use, the hardware MENU key is consumed here.
        if( key == KeyEvent.KEYCODE_MENU && mHasActionBar )
            return true;
        return super.onKeyDown( key, event );
    }

    /**
     * Adds only the ThirdPartySupport's items here and always returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu ) {
        if( mThirdPartySupport != null ) {
            mThirdPartySupport.onCreateOptionsMenu(menu, getMenuInflater());
        }
        return true;
    }

    public  ActionBar getSupportActionBar() {
        return mActionBar;
    }

    /**
     * Replaces the bar and rebuilds its menu at once; ActionBarFragment calls this through
     * reflection.
     */
    public void setSupportActionBar( ActionBar actionbar ) {
        mActionBar = actionbar;
        invalidateOptionsMenu();
    }

    /**
     * On API 21 and up the status bar becomes transparent with content laid out behind it; on 19
     * and 20 the translucent-status flag is used instead; below 19 the window is left unchanged.
     */
    private void translucentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content draw under the status bar
            // while keeping insets steady.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
            // This flag is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Copies the window title into the custom bar when one exists.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color ) {
        super.onTitleChanged(title, color);
        if (mActionBar != null) {
            mActionBar.onWindowTitleChanged(title);
        }
    }

    @Override
    public void onTaskReward(int rewardScore, String rewardDesc) {
        Logger.info( getClass().getName(), "onTaskReward score: %d type: %s", rewardScore, rewardDesc );
        if (getWindow().getDecorView() instanceof ViewGroup) {
            final ViewGroup parent = ((ViewGroup) getWindow().getDecorView());
            final FamilyRewardTips tips = new FamilyRewardTips(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tips.setAnimDelegate(new FamilyRewardTips.AnimDelegate() {
                @Override
                public void onAnimationStop() {
                    // Removal is posted instead of done inside the callback, so the view is not
                    // detached while its own animation callback is still running.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            parent.removeView(tips);
                        }
                    });
                }
            });
            parent.addView(tips);
            tips.showTips(rewardScore, rewardDesc);
        }
    }


    @Override
    protected void onDestroy() {
        // The tracked dialog is dismissed before super.onDestroy.
        if( mDialog != null )
            dismissDialog(mDialog);
        super.onDestroy();
        // Unbinds only when inject was called.
        if( hasInject && unbinder != null)
            unbinder.unbind();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the selected fragment first; the default back behaviour runs only when no
        // fragment is set or the fragment returns false.
        if (mActionBarFragment == null || !mActionBarFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Called by a fragment to become the one that receives back presses.
     */
    @Override
    public void setSelectedFragment(ActionBarFragment selectedFragment) {
        this.mActionBarFragment = selectedFragment;
    }
}
