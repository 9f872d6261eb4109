/*
 * Provides the shared base for this package's dialog fragments. A generic, chainable Builder
 * collects the title, cancel behaviour, request code, width and an optional cancel listener, and
 * subclasses store it in the protected builder field. The show overloads skip null or paused
 * hosts, pick a tag and set isShown, which the dismiss and cancel paths clear again. onCreate
 * applies the no-title style and cancelable flag, onStart sizes the window and wires
 * outside-touch, back-key and cancel-listener rules, and views bound through inject are released
 * in onDestroyView.
 */
package com.raldelor.jiuban.ui.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.util.DimensionUtil;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;

import java.io.Serializable;
import java.util.Random;

public abstract class BaseDialog extends DialogFragment {
    /**
     * Assigned by subclasses (ConfirmDialog.Builder.build sets it) and may be null, so each read
     * in this class checks it first.
     */
    protected Builder builder;
    /**
     * Zero means unset; onStart then replaces the width with the builder width or a screen-based
     * default, and the height with WRAP_CONTENT.
     */
    private int mWidth, mHeight;
    private static final String KEY_TITLE = "title";
    private static final String TAG = "BaseDialog";
    /**
     * Becomes true once a show call is made and false on dismiss or cancel; it tracks calls, not
     * whether the window is actually visible.
     */
    private boolean isShown = false;
    private final Random random = new Random();

    /**
     * Set only by inject, so onDestroyView unbinds only dialogs that actually bound views.
     */
    private boolean hasInjcet = false;

    Unbinder unbinder;
    /**
     * Binds fragment's annotated view fields to rootView through ButterKnife and keeps the
     * Unbinder for onDestroyView; call it right after inflating, before any bound field is used.
     */
    public void inject(Fragment fragment,View rootView){
        unbinder = ButterKnife.bind(fragment,rootView);
        hasInjcet = true;
    }



    /**
     * T is the concrete builder subclass (ConfirmDialog.Builder extends Builder<Builder>), so each
     * setter returns this with an unchecked cast to T and calls can be chained on the subclass.
     */
    public static class Builder<T> implements Serializable {
        protected String title;
        protected boolean isCancelable = true;
        //used to identify the dialog request from
        protected Integer requestCode = 0;

        protected boolean isCanceledOnTouchOutside = true;
        /**
         * Zero means no preference; onStart uses it only when setWidth was not called with a
         * non-zero value.
         */
        protected int width;
        private DialogInterface.OnCancelListener onCancelListener;

        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        /**
         * Resolves the resource to text at once, so the stored title is a plain string.
         */
        public T setTitle(int titleId) {
            this.title = ToolUtil.getString(titleId);
            return (T) this;
        }

        /**
         * Turning cancel off also turns outside-touch cancel off, but turning it on leaves that
         * flag unchanged; call setCanceledOnTouchOutside afterwards to change it.
         */
        public T setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            //if user can not cancel,then discard the touch event on blank space
            if (!isCancelable) {
                setCanceledOnTouchOutside(false);
            }
            return (T) this;
        }

        protected T getBundle() {
            Bundle data = new Bundle();
            data.putString(KEY_TITLE, title);
            return (T) data;
        }

        public T setCanceledOnTouchOutside(boolean cancelable) {
            isCanceledOnTouchOutside = cancelable;
            return (T) this;
        }

        public T setRequestCode(Integer requestCode) {
            this.requestCode = requestCode;
            return (T) this;
        }

        /**
         * A listener set here wins over a target fragment or activity in getCancelListener.
         */
        public T setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return (T) this;
        }

        public DialogInterface.OnCancelListener getOnCancelListener() {
            return onCancelListener;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * lets the host prevent the dialog from being shown while it is paused
     */
    public interface PauseAble {
        boolean isPaused();
    }

    /**
     * Does nothing when activity is null or is a PauseAble that reports being paused. Without an
     * existing tag, a random integer string such as "-15348" becomes the tag.
     */
    public void show(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (activity instanceof PauseAble
                && ((PauseAble) activity).isPaused()) {
            return;
        }
        String tag = getTag();
        if (tag == null) {
            tag = "" + random.nextInt();
        }
        Logger.verbose(this, "dialog tag %s", tag);
        show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Same checks as the activity overload, but the dialog is added to the fragment's child
     * fragment manager, so it is nested under that fragment.
     */
    public void show(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof PauseAble
                && ((PauseAble) fragment).isPaused()) {
            return;
        }
        String tag = getTag();
        if (tag == null) {
            tag = "" + random.nextInt();
        }
        Logger.verbose(this, "dialog tag %s", tag);
        show(fragment.getChildFragmentManager(), tag);


    }

    /**
     * Reads the title from the arguments Bundle, so arguments must have been set before this is
     * called.
     */
    protected String getTitle() {
        return getArguments().getString(KEY_TITLE);
    }

    /**
     * isShown turns true as soon as the show is requested, without waiting for the transaction to
     * run.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        isShown = true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int result = super.show(transaction, tag);
        isShown = true;
        return result;
    }

    /**
     * Both the dismiss and cancel callbacks reset isShown, so either way of closing the dialog
     * keeps it accurate.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShown = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        isShown = false;
    }

    /**
     * A non-zero value set before onStart takes priority over the builder width and the default.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public boolean isShown() {
        return isShown;
    }

    /**
     * A failure in the framework dismiss is logged instead of thrown; isShown is then left true.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            isShown = false;
        } catch (Exception e) {
            Logger.error(this, "dismiss dialog error %s", getActivity(), e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
            isShown = false;
        } catch (Exception e) {
            Logger.error(this, "dismissAllowingStateLoss dialog error %s", getActivity(), e);
        }
    }


    /**
     * The theme is chosen by API level, and the builder's cancelable flag is also copied to the
     * fragment itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //no title bar
        if (Build.VERSION.SDK_INT >= 11) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentStyleOver11);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Translucent_NoTitle);
        }
        if (builder != null) {
            setCancelable(builder.isCancelable);
        }
    }


    /**
     * Resolution order: the builder's listener, then the target fragment if it implements the
     * interface, then the activity, but only when there is no target fragment at all. A target
     * fragment that does not implement it returns null rather than falling back to the activity.
     */
    protected DialogInterface.OnCancelListener getCancelListener() {
        if (builder != null && builder.onCancelListener != null) {
            return builder.onCancelListener;
        }
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            if (fragment instanceof DialogInterface.OnCancelListener) {
                return (DialogInterface.OnCancelListener) fragment;
            }
        } else {
            if (getActivity() instanceof DialogInterface.OnCancelListener) {
                return (DialogInterface.OnCancelListener) getActivity();
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so there is no window to
        // size.
        if (getDialog() == null) {
            return;
        }

        //default width,if mWidth is not initialized
        if (mWidth == 0) {
            if (builder != null && (builder.width != 0)) {
                //指定Dialog宽度生效
                mWidth = builder.width;
                Logs.d(TAG, "builder.width is valid");
            } else {
                //设置Dialog的宽度为屏幕的0.9
                mWidth = (int) (DimensionUtil.getScreenWidth(getActivity()) * 0.9);
            }
            Logs.d(TAG, String.format("mWidth: %d", mWidth));
        }
        //default height,if mHeight is not initialized
        if (mHeight == 0) {
            mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Sized in onStart because the dialog window exists by now; the resolved values are kept,
        // so later starts reuse them.
        getDialog().getWindow().setLayout(mWidth, mHeight);

        // The builder flags are applied to the Dialog object itself, since the fragment-level
        // setCancelable only covers the back key.
        if (builder != null) {
            //touching the blank space outside will cause dialog dismiss
            getDialog().setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside);
            //key back will cause dialog dismiss
            getDialog().setCancelable(builder.isCancelable);
        }

        // Attaches the resolved listener, or null when getCancelListener finds none.
        getDialog().setOnCancelListener(getCancelListener());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //without a dialog, show the content as a plain fragment
        if (getDialog() == null)
            setShowsDialog(false);
        // setShowsDialog(false) has to come before super, so the base class does not try to attach
        // the view to a dialog that does not exist.
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Subclasses must inflate and return the content view; ConfirmDialog also calls inject here.
     */
    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only views bound through inject are released, so subclasses that never call inject skip
        // the unbind.
        if(hasInjcet && unbinder!=null){
            unbinder.unbind();
        }
    }
}
