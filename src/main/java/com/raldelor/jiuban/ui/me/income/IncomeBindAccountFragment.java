/*
 * Lets the user bind a withdrawal account, or change one already bound, through a form with
 * account, name, ID number, phone and a verification code. The mode depends on whether the income
 * logic holds a temporary ticket. Without one, the form starts empty and submits an add. With one,
 * it loads the current account and submits an update. Sending a code asks the logic for a phone
 * code and starts a 61-second CountTimer on the send button. checkAccountInfoComplete enables the
 * send and submit buttons from field lengths and the agreement box. Results arrive through the
 * callbacks, which toast and close the activity on success.
 */
package com.raldelor.jiuban.ui.me.income;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Income;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.IncomeLogic;
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class IncomeBindAccountFragment extends ActionBarFragment implements IncomeCallback.AccountInfoResult, IncomeCallback.AddAccount, IncomeCallback.EditAccount {
    private static final String TAG = "IncomeBindAccountFragment";

    /**
     * Filled by inject from the inflated layout, and used by every method below.
     */
    TextView tvSendNumber;
    TextView tvNotUse;
    Button btnBind;
    CheckBox ivAccountAgree;
    EditText etAlipayAccount;
    EditText etUserName;
    EditText etIdCard;
    EditText etPhoneNumber;
    EditText etCheckNumber;

    private IncomeLogic incomeLogic;
    private CountTimer countTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_account_bind, container, false);
        setTitle(R.string.income_withdraw_account_bind_title);
        inject(this, view);
        setHasOptionsMenu(true);

        // Uses the link color when idle and the disabled color while counting. The timer keeps
        // tvSendNumber and rewrites its text on every tick.
        countTimer = new CountTimer(tvSendNumber, getResources().getColor(R.color.text_link_color), getResources().getColor(R.color.text_link_disable));
        incomeLogic = getLogic(IncomeLogic.class);

        // Send stays disabled until checkAccountInfoComplete sees an 11-character phone number.
        tvSendNumber.setEnabled(false);
        // Gives the first focus to tvNotUse rather than to an input field.
        tvNotUse.requestFocus();
        // Edit mode pre-checks the agreement box and requests the current account, which
        // onAccountInfoSuccess writes into the fields.
        if (!isAddAccount()) {
            btnBind.setText(R.string.income_withdraw_account_reset);
            ivAccountAgree.setChecked(true);
            incomeLogic.queryAlipayAccount();
        } else {
            btnBind.setText(R.string.income_withdraw_account_bind);
            ivAccountAgree.setChecked(false);
        }
        return view;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_number:
                onSendCheckNumber();
                break;
            case R.id.btn_bind:
                onBindAccount();
                break;
            case R.id.tv_rule:
                UIHelper.startWebBrowser(getContext(), "http://www.chatapp.example/comission.html", getString(R.string.income_withdraw_account_rule));
                break;
        }
    }

    private void onBindAccount() {
        Logger.info(TAG, "IncomeBindAccountFragment::onBindAccount");
        String alipayAccount = etAlipayAccount.getText().toString();
        String userNmae = etUserName.getText().toString();
        String idCard = etIdCard.getText().toString();
        String phoneNumber = etPhoneNumber.getText().toString();
        String checkNumber = etCheckNumber.getText().toString();
        // Both branches send the same five raw field values. The mode is checked again from the
        // ticket at submit time.
        if (isAddAccount()) {
            incomeLogic.addAlipayAccount(alipayAccount, userNmae, idCard, phoneNumber, checkNumber);
        } else {
            incomeLogic.updateAlipayAccount(alipayAccount, userNmae, idCard, phoneNumber, checkNumber);
        }
    }

    /**
     * Add mode when the ticket is null or empty, since TextUtils.isEmpty covers both.
     */
    private boolean isAddAccount() {
        return TextUtils.isEmpty(incomeLogic.getTmpTicket());
    }

    @Override
    public void onAddAccountFail(String msg) {
        Logger.info(TAG, "IncomeBindAccountFragment::onAddAccountFail");
        // A server message is shown when present. A null or empty message falls back to the
        // generic failure string.
        String toast = TextUtils.isEmpty(msg) ? getString(R.string.income_withdraw_account_bind_failed) : msg;
        ToastHelper.toastBottom(getContext(), toast);
    }

    @Override
    public void onAddAccountSuccess() {
        Logger.info(TAG, "IncomeBindAccountFragment::onAddAccountSuccess");
        ToastHelper.toastBottom(getContext(), R.string.income_withdraw_account_bind_success);
        // Success ends the hosting activity, and the update path does the same.
        getActivity().finish();
    }

    @Override
    public void onEditAccountSuccess() {
        Logger.info(TAG, "IncomeBindAccountFragment::onEditAccountSuccess");
        ToastHelper.toastBottom(getContext(), R.string.income_withdraw_account_change_success);
        getActivity().finish();
    }

    @Override
    public void onEditAccountFail(String msg) {
        Logger.info(TAG, "IncomeBindAccountFragment::onEditAccountFail");
        String toast = TextUtils.isEmpty(msg) ? getString(R.string.income_withdraw_account_change_failed) : msg;
        ToastHelper.toastBottom(getContext(), toast);
    }

    @Override
    public void onAccountInfoFail() {
        Logger.info(TAG, "IncomeBindAccountFragment::onAccountInfoFail");
        ToastHelper.toastBottom(getContext(), R.string.income_withdraw_account_failed);
    }

    @Override
    public void onAccountInfoSuccess(Income.AccountInfo accountInfo) {
        Logger.info(TAG, "IncomeBindAccountFragment::onAccountInfoSuccess");
        // Fills four fields only; the verification code and the agreement box are left as they
        // are.
        etAlipayAccount.setText(accountInfo.getCashAccount().getAliAccount());
        etUserName.setText(accountInfo.getCashAccount().getAliName());
        etIdCard.setText(accountInfo.getCashAccount().getIdentification());
        etPhoneNumber.setText(accountInfo.getCashAccount().getMobile());
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkAccountInfoComplete();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkAccountInfoComplete();
    }

    private void onSendCheckNumber() {
        Logger.info(TAG, "IncomeBindAccountFragment::onSendCheckNumber");
        incomeLogic.getPhoneCode(etPhoneNumber.getText().toString());
        // The countdown starts right after the request without waiting for its result. It disables
        // the button on each tick until onFinish.
        countTimer.start();
    }

    private void checkAccountInfoComplete() {
        // Example: a 10-character phone keeps send disabled, and one more character enables it.
        if (etPhoneNumber.getText().length() == 11) {
            tvSendNumber.setEnabled(true);
        } else {
            tvSendNumber.setEnabled(false);
        }
        // Lengths only, with no format check. For example, a 17-character ID number keeps the
        // submit button disabled even when every other field fits.
        boolean isComplete = etAlipayAccount.getText().length() > 2
                && etUserName.getText().length() > 1
                && etIdCard.getText().length() == 18
                && etPhoneNumber.getText().length() == 11
                && etCheckNumber.getText().length() == 6
                && ivAccountAgree.isChecked();
        btnBind.setEnabled(isComplete);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the fragment observes only while resumed.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }
}
