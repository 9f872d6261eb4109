/*
 * Asks for a code in a grid-style password view and hands the entry to a NameInfoListener once the
 * grid is full. onCreateView inflates the layout, looks up the views by id and calls initView.
 * initView applies the title, password type, visibility, button labels and click handlers from the
 * PasswordDialog.Builder that build() attaches. onResume opens the soft keyboard on the password
 * view after a delay.
 */
package com.raldelor.jiuban.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.gridpasswordview.GridPasswordView;
import com.raldelor.jiuban.widget.gridpasswordview.PasswordType;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class PasswordDialog extends BaseDialog {

    private static final String TAG = PasswordDialog.class.getSimpleName();

    private TextView tvTitle;
    private GridPasswordView etName;
    private TextView tvOK;
    private TextView tvCancel;
    /**
     * Holds the last entry read when OK was tapped.
     */
    private String  strName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_input_password, container, false);
        // Clears the window background, so only the layout's own drawing shows around the content.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_share_title);
        etName = (GridPasswordView) rootView.findViewById(R.id.et_password);
        tvOK = (TextView) rootView.findViewById(R.id.btn_sure);
        tvCancel = (TextView) rootView.findViewById(R.id.btn_cancel);
        initView();
        return rootView;
    }

    public void initView(){
        if(builder != null){
            if (!TextUtils.isEmpty(builder.getTitle())) {
                tvTitle.setText(builder.getTitle());
            }

            // A null type leaves the view's own default type.
            if(getBuilder().passwordType != null){
                etName.setPasswordType(getBuilder().passwordType);
            }

            // Applied every time, defaulting to true when setPasswordVisibility is never called.
            etName.setPasswordVisibility(getBuilder().isPasswordShown);

            if(!TextUtils.isEmpty(getBuilder().mPositiveButtonText)){
                tvOK.setText(getBuilder().mPositiveButtonText);
            }

            if(!TextUtils.isEmpty(getBuilder().mNegativeButtonText)){
                tvCancel.setText(getBuilder().mNegativeButtonText);
            }

            // Without a positive listener no click handler is set, so tapping OK does nothing in
            // this class.
            if(getBuilder().mPositiveButtonListener != null){
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NameInfoListener listener = getBuilder().mPositiveButtonListener;
                        strName = etName.getPassWord();
                        if (!TextUtils.isEmpty(strName)) {
                            // The entry is accepted only when the grid is full; for example, with
                            // a six-cell grid, four digits show the same toast as an empty entry.
                            if(strName.length()==etName.getPassWordLength()){
                                listener.onClick(strName);
                                // onDismiss is invoked with the current dialog only after the
                                // listener has received the entry.
                                onDismiss(getDialog());
                            }else {
                                ToastHelper.toastBottom(getActivity(), getString(R.string.dialog_edit_name_empty));
                            }

                        } else {
                            ToastHelper.toastBottom(getActivity(), getString(R.string.dialog_edit_name_empty));
                        }
                    }
                });
            }

            if(getBuilder().mNegativeButtonListener != null){
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The negative listener receives the dialog and 0 as its which argument.
                        getBuilder().mNegativeButtonListener.onClick(getDialog(),0);
                        onDismiss(getDialog());
                    }
                });
            }

        }
    }

    public static class Builder extends BaseDialog.Builder<Builder>
            implements IBuildListener<PasswordDialog> {

        private PasswordType passwordType = null;

        private String mPositiveButtonText;
        private NameInfoListener mPositiveButtonListener = null;
        private String mNegativeButtonText;
        private DialogInterface.OnClickListener mNegativeButtonListener = null;

        private boolean isPasswordShown = true;

        public PasswordDialog build() {
            PasswordDialog passwordDialog = new PasswordDialog();
            passwordDialog.builder = this;
            return passwordDialog;
        }

        public Builder setPositiveButton(String text, NameInfoListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setPasswordType(PasswordType passwordT){
            passwordType = passwordT;
            return this;
        }

        public Builder setPasswordVisibility(boolean isShown){
            isPasswordShown = isShown;
            return this;
        }

        /**
         * Sets the width field inherited from BaseDialog.Builder and returns this builder, so the
         * call chains with the other setters.
         */
        public Builder setWidth(int w) {
            width = w;
            return this;
        }

    }

    public interface NameInfoListener {
        public void onClick(String name);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request to show the keyboard runs 500 ms after each resume, on the thread that
        // created this handler.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                etName.showInputMethod();
            }
        };
        handler.postDelayed(runnable, 500);
    }

    public PasswordDialog.Builder getBuilder() {
        return (PasswordDialog.Builder) builder;
    }

}
