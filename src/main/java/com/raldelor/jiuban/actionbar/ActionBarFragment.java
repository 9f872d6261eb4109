/*
 * Base fragment for screens hosted in ActionBarActivity: it reaches the host's custom ActionBar
 * through reflection, forwards dialog and dimming requests to the host, and runs the photo-picker
 * flow. showSelectPhotoDialog records a request code and starts the image selector.
 * onActivityResult matches that code, checks that the first returned path is an image and passes
 * it to dealWithSelectedPhoto, which is empty here. It registers with the notification center in
 * onCreate and unregisters in onDestroy, which also releases views bound by inject.
 */
package com.raldelor.jiuban.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.ImageUtils;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.dialog.BaseDialog;
import com.raldelor.jiuban.ui.dialog.ContextMenuDialog;
import com.raldelor.jiuban.widget.photo.view.ImageSelectorActivity;
import com.galnoro.common.commonUtils.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ActionBarFragment extends Fragment  implements ContextMenuDialog.OnContextMenuDialogItemClick {
    /**
     * Request code used when showSelectPhotoDialog is called without one.
     */
    private static final int REQUEST_CODE_PHOTO = 33;

    private static final String TAG = "ActionBarFragment";

    /**
     * Request code of the latest photo request; onActivityResult acts only on results that carry
     * this code.
     */
    protected int mRequestCodePhoto = REQUEST_CODE_PHOTO;

    private boolean hasInject = false;

    Unbinder unbinder;

    protected BackHandledInterface mBackHandledInterface = null;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        NotificationCenter.INSTANCE.addObserver(this);
    }

    /**
     * ActionBarActivity calls this for every touch before normal dispatch and ignores the return
     * value.
     */
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        return false;
    }

    public boolean onKeyDown( int key, KeyEvent event ) {
        return false;
    }

    protected  <T> T getLogic( Class<T> clas ) {
        return AppLogic.INSTANCE.getLogic(clas);
    }

    public void inject(Fragment fragment, View view ) {
        hasInject = true;
        unbinder = ButterKnife.bind(fragment, view);
    }

    protected void dealWithSelectedPhoto( int requestCode,String portraitPath ) {
    }

    /**
     * ActionBarActivity asks this when the fragment is the selected one; returning true means the
     * back press was handled, and false lets the activity do its default back.
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Calls the host's setSupportActionBar through reflection, so any activity that declares it
     * works; if the method is not found, nothing happens, and any exception is only printed.
     */
    public void setSupportActionBar( ActionBar actionbar ) {
        try {
            Method method = getDeclaredMethod( getActivity(), "setSupportActionBar", ActionBar.class );
            if( method != null ) {
                method.invoke( getActivity(), actionbar );
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the host declares no getSupportActionBar or the call fails.
     */
    public ActionBar getSupportActionBar( ) {
        try {
            Method method = getDeclaredMethod( getActivity(), "getSupportActionBar" );
            if( method != null ) {
                return (ActionBar)method.invoke( getActivity() );
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks from the object's class up through its superclasses, stopping before Object, and
     * returns the first declared method with a matching name and parameter types. For example, on
     * a subclass of ActionBarActivity the lookup fails on the subclass and succeeds on
     * ActionBarActivity; null is returned if no class declares it.
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null ;
        for(Class<?> clazz = object.getClass() ; clazz != Object.class ; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes) ;
                return method;
            } catch (Exception e) {
                // not declared here; keep searching the superclass
            }
        }

        return null;
    }

    /**
     * Each title setter does nothing when no bar can be reached.
     */
    public void setTitle( int resId ) {
        if( getSupportActionBar() != null )
            getSupportActionBar().setTitle(resId);
    }

    /**
     * Casts the host to ActionBarActivity; the call is skipped once the fragment is detached.
     */
    public void showDialog(BaseDialog dialog ) {
        if( getActivity() != null )
            ((ActionBarActivity)getActivity()).showDialog(dialog);
    }

    public void dismissDialog( BaseDialog dialog ) {
        if( getActivity() != null )
            ((ActionBarActivity)getActivity()).dismissDialog(dialog);
    }

    public void showSelectPhotoDialog() {
        showSelectPhotoDialog(REQUEST_CODE_PHOTO);
    }

    public void showSelectPhotoDialog( int requestCode ) {
        // The code is stored before the selector starts so that onActivityResult can recognise the
        // result.
        mRequestCodePhoto = requestCode;
        ImageSelectorActivity.start( this, requestCode, 1, 2, true, true, true, false);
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

    public void setImgTitle( String title ) {
        if( getSupportActionBar() != null )
            getSupportActionBar().setImgTitle(title);
    }

    /**
     * Hands off to the host's alphaWindow when the host is an ActionBarActivity; otherwise dims
     * the host window directly to alpha 0.6 and restores it to 1.
     */
    public void alphaWindow( boolean isAlpha ) {
        if (getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).alphaWindow(isAlpha);
            return;
        }

        if (isAlpha) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.6f;
            getActivity().getWindow().setAttributes(lp);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( hasInject && unbinder != null)
            unbinder.unbind();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("ActionBarFragment","ActionBarFragment::onActivityResult requestCode=%d  resultCode=%d", requestCode, resultCode);
        if (requestCode == mRequestCodePhoto && resultCode == Activity.RESULT_OK) {
            // The selector returns its chosen paths as a serializable list under "outputList";
            // only the first entry is used.
            ArrayList<String> result = (ArrayList<String>) data.getSerializableExtra("outputList");
            // If the first path is not an image, it is logged and dropped without calling
            // dealWithSelectedPhoto.
            if (!ImageUtils.isImage(result.get(0))) {
                Logger.error(this, "%s is not a valid portrait file, do not upload", result.get(0));
                return;
            }
            dealWithSelectedPhoto(requestCode, result.get(0));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item finishes the host activity; false leaves the item marked as not
        // consumed.
        if (item.getItemId() == android.R.id.home)
            getActivity().finish();
        return false;
    }

    @Override
    public void onContextMenuDialogItemClick(int position, int itemId, ContextMenuDialog.Item item) {

    }

    /**
     * Returns the part of toString before the first '{', so "ProfileFragment{3f2a ...}" gives
     * "ProfileFragment".
     */
    private String getPageName() {
        return toString().split("\\{")[0];
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
