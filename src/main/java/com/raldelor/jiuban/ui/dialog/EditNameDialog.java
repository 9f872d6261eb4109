/*
 * Shows a name entry dialog configured through a Builder: title, button labels, hint, preset name,
 * length cap and numeric keyboard. onCreateView finds the views and then initView copies the
 * builder's values into them and attaches button handlers. On confirm, the typed text goes to
 * NameInfoListener, which decides by its return value whether the dialog closes. On cancel, the
 * negative listener runs first and the dialog then closes.
 */
package com.raldelor.jiuban.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

/**
 * 用户名编辑框
 */
public class EditNameDialog extends BaseDialog {
    private static final String TAG = "EditNameDialog";
    private TextView tvTitle, tvOK, tvCancel;
    private EditText etName;
    private String strName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile_name, container, false);
        // getDialog() is used directly, so this fragment has to be shown as a dialog; the window
        // background is made transparent so only the layout's drawing shows.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        tvTitle = (TextView) view.findViewById(R.id.tv_share_title);
        etName = (EditText) view.findViewById(R.id.et_name_text);
        tvOK = (TextView) view.findViewById(R.id.btn_sure);
        tvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        initView();
        return view;
    }

    /**
     * Runs after onCreateView has found every view; a missing builder leaves the layout texts as
     * they are and wires no buttons.
     */
    public void initView(){
        if (builder == null) {
            return;
        }
        // Null or empty values are skipped so the layout's defaults stay.
        if (!TextUtils.isEmpty(builder.getTitle())){
            tvTitle.setText(builder.getTitle());
        }
        if (!TextUtils.isEmpty((((Builder) builder).mPositiveButtonText))) {
            tvOK.setText((((Builder) builder).mPositiveButtonText));
        }
        if(!TextUtils.isEmpty((((Builder) builder).mNegativeButtonText))) {
            tvCancel.setText((((Builder) builder).mNegativeButtonText));
        }
        if(!TextUtils.isEmpty((((Builder) builder).mHint))) {
            etName.setHint((((Builder) builder).mHint));
        }
        if(!TextUtils.isEmpty((((Builder) builder).mName))) {
            etName.setText((((Builder) builder).mName));
            // Places the cursor at the end of the preset name.
            etName.setSelection((((Builder) builder).mName).length());
        }
        // Gives the field focus and raises the soft keyboard right away.
        etName.requestFocus();
        BasicUiUtils.showInputMethod(etName);

        // No cap when limit is 0 or below; with limit 8, input stops at 8 characters. Any filters
        // from the layout are replaced.
        if(((Builder)builder).limit > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(((Builder)builder).limit)};
            etName.setFilters(filters);
        }

        if(((Builder)builder).bNumeric) {
            // Only the keyboard type changes; the key listener stays as it was, unlike with
            // setInputType.
            etName.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Without a positive listener, this code sets no click handler, so the OK button neither
        // reports nor closes.
        if (((Builder) builder).mPositiveButtonListener != null) {
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NameInfoListener listener = (((Builder) builder).mPositiveButtonListener);
                    strName = etName.getText().toString();
                    // Returning false keeps the dialog open so the caller can refuse the name;
                    // true lets it close.
                    if (listener != null && !listener.onClick(strName)) {
                        return;
                    }
                    onDismiss(getDialog());
                }
            });
        }
        if (((Builder) builder).mNegativeButtonListener != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Builder) builder).mNegativeButtonListener.onClick(getDialog(), 0);
                    onDismiss(getDialog());
                }
            });
        }
    }

    /**
     * Gets the typed name; returning true allows the dialog to close.
     */
    public interface NameInfoListener {
        boolean onClick(String name);
    }

    /**
     * Stores the values initView applies; each setter returns this, and build() gives a new dialog
     * a reference to this builder.
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<EditNameDialog> {
        protected String mHint;
        protected String mName;
        protected String mPositiveButtonText;
        protected String mNegativeButtonText;
        protected DialogInterface.OnClickListener mNegativeButtonListener;
        protected NameInfoListener mPositiveButtonListener;
        /**
         * 0 means the name length is not capped.
         */
        protected int limit = 0;
        protected boolean bNumeric;

        @Override
        public EditNameDialog build() {
            EditNameDialog dialog = new EditNameDialog();
            dialog.builder = this;
            return dialog;
        }

        public Builder setNameText(String name) {
            this.mName = name;
            return this;
        }

        public Builder setHint(String hint) {
            this.mHint = hint;
            return this;
        }

        public Builder setPositiveButton(String text, NameInfoListener listener) {
            this.mPositiveButtonText = text;
            this.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.mNegativeButtonText = text;
            this.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setLimitNum(int num) {
            this.limit = num;
            return this;
        }

        public Builder setNumeric(boolean numeric) {
            this.bNumeric = numeric;
            return this;
        }

        /**
         * Writes to the width field inherited from BaseDialog.Builder.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
