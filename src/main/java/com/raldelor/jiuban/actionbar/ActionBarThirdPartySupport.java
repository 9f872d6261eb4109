/*
 * Lets a fragment that is not an ActionBarFragment use the host ActionBarActivity's custom bar,
 * dialogs and logic objects. onCreate must be called first: it stores the fragment and its host,
 * and installs itself as the host's ThirdPartySupport so it joins menu building and item dispatch.
 * onCreate also registers the given observer, and onDestroy unregisters it. Title and dialog
 * helpers then forward to the stored host.
 */
package com.raldelor.jiuban.actionbar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.dialog.BaseDialog;

public class ActionBarThirdPartySupport implements ActionBarActivity.ThirdPartySupport {
    private Fragment mFragment;

    private ActionBarActivity mainActionBarActivity;

    /**
     * Casts the fragment's host to ActionBarActivity, so the fragment must be attached to one.
     */
    protected ActionBarActivity getActivity( Fragment fragment ) {
        return (ActionBarActivity)fragment.getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater ) {
    }

    /**
     * Rebuilds the host's bar menu; this needs onCreate to have stored the host.
     */
    public void invalidateOptionsMenu() {
        mainActionBarActivity.invalidateOptionsMenu();
    }

    public void onCreate( Bundle savedInstanceState, Fragment fragment, Object observer ) {
        mFragment = fragment;
        mainActionBarActivity = getActivity(fragment);
        mainActionBarActivity.setThirdPartySupport(this);
        NotificationCenter.INSTANCE.addObserver(observer);
    }

    public void onDestroy( Object observer ) {
        NotificationCenter.INSTANCE.removeObserver(observer);
    }

    /**
     * Looks up a color resource through the host's resources.
     */
    public int getColor(int resId){
        return getActivity().getResources().getColor( resId );
    }

    public FragmentActivity getActivity() {
        return mainActionBarActivity;
    }

    public  <T> T getLogic( Class<T> clas ) {
        return AppLogic.INSTANCE.getLogic(clas);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            mainActionBarActivity.finish();
        return false;
    }

    public void setTitle( int resId ) {
        if( getSupportActionBar() != null )
            getSupportActionBar().setTitle(resId);
    }

    public void showDialog( BaseDialog dialog ) {
        if( getActivity() != null )
            ((ActionBarActivity)getActivity()).showDialog(dialog);
    }

    public void dismissDialog( BaseDialog dialog ) {
        if( getActivity() != null )
            ((ActionBarActivity)getActivity()).dismissDialog(dialog);
    }


    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Reads the bar from the host on each call, so a bar replaced through setSupportActionBar is
     * picked up.
     */
    protected ActionBar getSupportActionBar() {
        return mainActionBarActivity.getSupportActionBar();
    }

    public void setTitle( String title ) {
        if( getSupportActionBar() != null )
            getSupportActionBar().setTitle(title);
    }

    public void setImgTitle( int resId ) {
        if( getSupportActionBar() != null )
            getSupportActionBar().setImgTitle(resId);
    }

    public void setImgTitle( Drawable title ) {
        if( getSupportActionBar() != null )
            getSupportActionBar().setImgTitle(title);
    }

    public void setImgTitle( String title) {
        if( getSupportActionBar() != null ) {
            getSupportActionBar().setImgTitle(title);
        }
    }
}
