/*
 * Shows a text entry dialog whose title, button labels, hint, starting text, length cap and
 * numeric keyboard come from a Builder. onCreateView inflates the layout, finds the views and
 * calls initView, which applies the builder's settings and wires the buttons. The positive
 * listener receives the typed text, and its boolean result decides whether the dialog closes. The
 * negative listener is called and then the dialog closes.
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
 * 文本编辑窗口
 */
public class EditBodyDialog extends BaseDialog {
    private static final String TAG = "EditBodyDialog";
    private TextView tvTitle, tvOK, tvCancel;
    private EditText etName;
    private String strName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile_body, container, false);
        // The fragment must be shown as a dialog here, because getDialog() is dereferenced
        // directly; the transparent window lets the layout draw its own background.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        tvTitle = (TextView) view.findViewById(R.id.tv_share_title);
        etName = (EditText) view.findViewById(R.id.et_name_text);
        tvOK = (TextView) view.findViewById(R.id.btn_sure);
        tvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        initView();
        return view;
    }

    /**
     * Called from onCreateView once the views are found; with no builder the layout keeps its
     * default texts and no click handlers are attached.
     */
    public void initView(){
        if (builder == null) {
            return;
        }
        // Each text is applied only when non-empty, so null or empty keeps the layout's own text.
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
            // Puts the cursor after the preset text.
            etName.setSelection((((Builder) builder).mName).length());
        }
        // Focuses the field and asks for the soft keyboard so typing can start at once.
        etName.requestFocus();
        BasicUiUtils.showInputMethod(etName);

        // A limit of 0 or less means no cap; with limit 10, an 11th character is rejected.
        // setFilters replaces any filters the layout set.
        if(((Builder)builder).limit > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(((Builder)builder).limit)};
            etName.setFilters(filters);
        }

        if(((Builder)builder).bNumeric) {
            // Changes only the keyboard type; unlike setInputType, it keeps the current key
            // listener.
            etName.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // A button whose listener was never set gets no click handler from this code, so tapping
        // it neither reports nor closes.
        if (((Builder) builder).mPositiveButtonListener != null) {
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BodyInfoListener listener = (((Builder) builder).mPositiveButtonListener);
                    strName = etName.getText().toString();
                    // A false result keeps the dialog open, for example to reject bad input; true,
                    // or no listener, lets it close.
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
     * Receives the entered text; return true to let the dialog close.
     */
    public interface BodyInfoListener {
        boolean onClick(String content);
    }

    /**
     * The setters store values for initView and return this for chaining; build() links a new
     * dialog to this builder.
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<EditBodyDialog> {
        protected String mHint;
        protected String mName;
        protected String mPositiveButtonText;
        protected String mNegativeButtonText;
        protected DialogInterface.OnClickListener mNegativeButtonListener;
        protected BodyInfoListener mPositiveButtonListener;
        /**
         * 0 leaves the text length uncapped.
         */
        protected int limit = 0;
        protected boolean bNumeric;

        @Override
        public EditBodyDialog build() {
            EditBodyDialog dialog = new EditBodyDialog();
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

        public Builder setPositiveButton(String text, BodyInfoListener listener) {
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
         * Sets the width field inherited from BaseDialog.Builder.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
