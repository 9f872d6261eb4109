/*
 * Asks for a total number of diamonds and a number of shares, then checks them against the limits
 * given to the builder. When the check passes, it reports both numbers through OnClickListener.
 * onCreateView finds the views by id and then calls initView, which fills in the tips and attaches
 * the button handlers. Failed checks show a toast and leave the dialog open.
 */
package com.raldelor.jiuban.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class SendRedPackDialog extends BaseDialog {
    private static final String TAG = "EditNameDialog";

    private TextView tvDiamondTips;
    private TextView tvNumTips;
    private EditText etDiamond;
    private EditText etNum;
    private TextView tvOK;
    private TextView tvCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_send_redpack, view, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        // The views are looked up by hand before initView, which uses all of them.
        tvDiamondTips = (TextView) contentView.findViewById(R.id.tv_redpack_total_tips);
        tvNumTips = (TextView) contentView.findViewById(R.id.tv_redpack_amount_tips);
        etDiamond = (EditText) contentView.findViewById(R.id.et_redpack_total);
        etNum = (EditText) contentView.findViewById(R.id.et_redpack_amount);
        tvOK = (TextView) contentView.findViewById(R.id.btn_sure);
        tvCancel = (TextView) contentView.findViewById(R.id.btn_cancel);

        initView();
        return contentView;
    }

    public void initView() {
        // With no builder, the tips stay empty and neither button gets a handler.
        if (null == builder) {
            return;
        }

        // Focuses the diamond field and opens the keyboard on it, so input starts with the total.
        etDiamond.requestFocus();
        BasicUiUtils.showInputMethod(etDiamond);

        tvDiamondTips.setText(getString(R.string.family_bonus_send_diamond_tips
                , ((SendRedPackDialog.Builder) builder).nDiamond));

        tvNumTips.setText(getString(R.string.family_bonus_send_count_tips
                , ((Builder)builder).nMember));

        // Both buttons get handlers only when a listener was supplied, and otherwise OK and Cancel
        // do nothing.
        if (((Builder) builder).mOnClickListener != null) {
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are parsed again after a successful check, so the listener
                    // receives the same numbers that were validated.
                    boolean b = checkData();
                    if(b) {
                        ((Builder) builder).mOnClickListener
                                .onOkayClick(NumberUtils.toInt(etDiamond.getText().toString())
                                        , NumberUtils.toInt(etNum.getText().toString()));
                        onDismiss(getDialog());
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Builder) builder).mOnClickListener.onCancelClick();
                    onDismiss(getDialog());
                }
            });
        }
    }

    private boolean checkData() {
        int diamond = NumberUtils.toInt(etDiamond.getText().toString());
        int num = NumberUtils.toInt(etNum.getText().toString());

        // The checks run in order, and only the first rule that fails shows its toast. The
        // smallest allowed total is 10 diamonds.
        if(diamond < 10) {
            ToastHelper.toastBottom(getContext(), R.string.family_bonus_send_err_01);
            return false;
        }

        if(num <= 0) {
            ToastHelper.toastBottom(getContext(), R.string.family_bonus_send_err_02);
            return false;
        }

        // The upper limits come from the builder, and both default to 0. Because any accepted
        // total is at least 10, a builder without setDiamondCount rejects every input here.
        if(diamond > ((Builder) builder).nDiamond) {
            ToastHelper.toastBottom(getContext(), R.string.family_bonus_send_err_03);
            return false;
        }

        if(num > ((Builder) builder).nMember) {
            ToastHelper.toastBottom(getContext(), R.string.family_bonus_send_err_04);
            return false;
        }

        // Each share needs at least one diamond. For example, with limits of 50 and 20, a total of
        // 10 with 12 shares passes the first four checks (10 ≥ 10, 12 > 0, 10 ≤ 50, 12 ≤ 20) but
        // fails here because 10 < 12.
        if(diamond < num) {
            ToastHelper.toastBottom(getContext(), R.string.family_bonus_send_err_05);
            return false;
        }

        return true;
    }

    /**
     * nDiamond caps the total and nMember caps the share count. Both are read by checkData at
     * click time, not copied when the dialog is built.
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<SendRedPackDialog> {
        protected int nDiamond;
        protected int nMember;
        protected OnClickListener mOnClickListener;

        @Override
        public SendRedPackDialog build() {
            SendRedPackDialog replyDialog = new SendRedPackDialog();
            replyDialog.builder = this;
            return replyDialog;
        }

        public Builder setDiamondCount(int n) {
            this.nDiamond = n;
            return this;
        }

        public Builder setMemberCount(int n) {
            this.nMember = n;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.mOnClickListener = listener;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * onOkayClick is called only after checkData passes, and onCancelClick is called without any
     * check.
     */
    public interface OnClickListener {
        void onOkayClick(int nDiamond, int nMember);

        void onCancelClick();
    }
}
