/*
 * Shows a bottom sheet of payment choices for an amount of diamonds, an optional bonus and a money
 * price, all taken from the PayOptionDialog.Builder. onCreateView binds the views and fills the
 * texts through initBuilder, and onStart pins the window to the bottom at full width. onClick,
 * wired by the view binding, forwards the choice to the PaymentOnClickListener and then dismisses.
 */
package com.raldelor.jiuban.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldelor.jiuban.R;

public class PayOptionDialog extends BaseDialog {

    TextView tvDiamond;
    TextView tvRealMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_option_pay, container, false);
        inject(this, rootView);
        initBuilder();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the dialog window exists; the window spans the full width, sits at
        // the bottom with no decor padding, and is as tall as its content.
        getDialog().getWindow().setWindowAnimations(R.style.PopupBottomAnimation);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
        wl.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(wl);
    }

    public void initBuilder() {
        // Without a builder there is nothing to show, so the dialog closes itself.
        if (getBuilder() == null) {
            dismiss();
            return;
        }
        // For example, diamond 60 with bonus 6 uses the two-argument format, while bonus 0 uses
        // the plain diamond format with just 60.
        if(getBuilder().bonus > 0){
            tvDiamond.setText(getString(R.string.payment_option_diamond2,getBuilder().diamond, getBuilder().bonus));
        }else {
            tvDiamond.setText(getString(R.string.payment_option_diamond,getBuilder().diamond));
        }
        tvRealMoney.setText(getString(R.string.payment_option_money,getBuilder().money));
    }

    public PayOptionDialog.Builder getBuilder() {
        return (PayOptionDialog.Builder) builder;
    }

    public void onClick(View v) {
        // Each choice is reported only if a listener was set.
        switch (v.getId()) {
            case R.id.rl_aliPay:
                if(getBuilder().onClickListener != null){
                    getBuilder().onClickListener.onAlipayClick();
                }
                break;
            case R.id.rl_weChatPay:
                if(getBuilder().onClickListener != null){
                    getBuilder().onClickListener.onWeChatPayClick();
                }
                break;
            case R.id.tv_cancel:
                if(getBuilder().onClickListener != null){
                    getBuilder().onClickListener.onPayCancel();
                }
                break;
        }
        // Runs after every click, including ids not listed, so any choice closes the dialog.
        dismiss();
    }

    public static class Builder extends BaseDialog.Builder<PayOptionDialog.Builder>
            implements IBuildListener<PayOptionDialog> {
        /**
         * Each value defaults to 0 and is passed unchanged into the format strings.
         */
        private int diamond = 0;
        private int money = 0;
        private int bonus = 0;
        private PaymentOnClickListener onClickListener;
        public PayOptionDialog build() {
            PayOptionDialog payOptionDialog = new PayOptionDialog();
            payOptionDialog.builder = this;
            return payOptionDialog;
        }

        public PayOptionDialog.Builder setDiamond(int diam){
            diamond = diam;
            return this;
        }

        public PayOptionDialog.Builder setBonus(int bo){
            bonus = bo;
            return this;
        }

        public PayOptionDialog.Builder setMoney(int m){
            money = m;
            return this;
        }

        public PayOptionDialog.Builder setOnClickListener(PaymentOnClickListener listener){
            onClickListener = listener;
            return this;
        }
    }

    public interface PaymentOnClickListener{
        void onAlipayClick();
        void onWeChatPayClick();
        void onPayCancel();
    }
}
