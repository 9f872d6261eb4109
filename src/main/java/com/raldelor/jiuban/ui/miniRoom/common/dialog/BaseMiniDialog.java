/*
 * Dialogs here are views placed in one shared panel inside a root view given to init, with a
 * shared backdrop behind them, rather than separate windows. init must run before any constructor,
 * because the constructor looks up the backdrop and panel in that root. A subclass builds its
 * content in onCreate, and create must be called before show. show first dismisses every dialog in
 * the static list, so only one dialog from this class is visible at a time. dismiss undoes show
 * and fires the builder's cancel listener.
 */
package com.raldelor.jiuban.ui.miniRoom.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AppLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class BaseMiniDialog {
    protected Builder builder;
    /**
     * Shared by all dialogs. It holds the ones currently shown; show adds to it and dismiss
     * removes from it.
     */
    protected static ArrayList<BaseMiniDialog> mDialogList = new ArrayList<>();
    public View mView;
    private boolean isShown = false;
    private boolean isCreate = false;

    /**
     * Static, so every dialog instance finds the same backdrop and panel.
     */
    private static View mRoot;
    protected View mBackView;
    protected RelativeLayout mParent;
    LayoutInflater inflate;

    public BaseMiniDialog(Context context) {
        inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // mRoot is only set by init, so constructing a dialog before init fails on this
        // dereference.
        mBackView = mRoot.findViewById(R.id.dialog_root);
        mParent = (RelativeLayout) mRoot.findViewById(R.id.dialog_panel);
    }

    public static void init(View root) {
        mRoot = root;
    }

    public final View inflate(int layout) {
        // The panel is passed as parent so the XML layout params are generated for it.
        // attachToRoot is false because show adds the view later, using those params.
        return inflate.inflate(layout, mParent, false);
    }

    final boolean isCreate() {
        return isCreate;
    }

    final boolean isShown() {
        return isShown;
    }

    public final View create() {
        mView = onCreate();
        // The default onCreate returns null, so a subclass that does not override it makes create
        // throw here.
        Objects.requireNonNull(mView);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the backdrop dismisses only when the builder allows it; isCancelable
                // defaults to true.
                if (builder.isCancelable)
                    dismiss();
            }
        });
        isCreate = true;
        return mView;
    }

    public final void show() {
        // Calling show before create, or while already shown, does nothing.
        if (isCreate && !isShown) {
            // Runs before this dialog joins the list, so it only removes the other dialogs and
            // fires their cancel listeners.
            dismissAll();
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            mParent.addView(mView, params);
            mBackView.setVisibility(View.VISIBLE);
            onShow();
            mDialogList.add(this);
            isShown = true;
        }
    }

    public final void dismiss() {
        if (isCreate && isShown) {
            mParent.removeView(mView);
            mBackView.setVisibility(View.GONE);
            // Fires on every dismiss, including dismissAll and direct calls, not only on backdrop
            // taps.
            if (builder != null && builder.onCancelListener != null)
                builder.onCancelListener.onCancel();
            onDismiss();
            mDialogList.remove(this);
            isShown = false;
        }
    }


    public static final void dismissAll() {
        // dismiss() removes the dialog from mDialogList, so iterate over a copy
        for (BaseMiniDialog dialog : new ArrayList<>(mDialogList)) {
            dialog.dismiss();
        }
    }

    protected <T> T getLogic(Class<T> cls) {
        return AppLogic.INSTANCE.getLogic(cls);
    }

    //子类重写
    protected View onCreate() {
        return null;
    }

    protected void onShow() {

    }

    protected void onDismiss() {

    }

    protected void onDestroy() {

    }

    /**
     * T is the concrete builder type, so the chained setters return the subclass builder. The
     * unchecked casts hold only when a subclass declares itself as T, as LoadingMiniDialog.Builder
     * does.
     */
    public static class Builder<T> implements Serializable {
        protected String title;
        protected boolean isCancelable = true;
        private OnCancelListener onCancelListener;

        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        public T setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return (T) this;
        }

        public T setOnCancelListener(OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return (T) this;
        }
    }

    public interface OnCancelListener {

        void onCancel();
    }

    public interface IBuildListener<T> {

        public T build(Context context);
    }
}
