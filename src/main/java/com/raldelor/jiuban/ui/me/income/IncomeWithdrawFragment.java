package com.raldelor.jiuban.ui.me.income;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Income;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.IncomeLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.EditNameDialog;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.util.Locale;

/**
 * Cash withdrawal to the bound Alipay account. The account row binds an account, or, when one is
 * bound, checks an SMS code sent to the user's phone and then opens the account form in edit mode
 * (the temp ticket from the check switches IncomeBindAccountFragment to update).
 */
public class IncomeWithdrawFragment extends ActionBarFragment implements IncomeCallback.WithdrawInfoResult,
        IncomeCallback.WithdrawResult, IncomeCallback.PhoneCode, IncomeCallback.TempTicketResult {
    private static final String TAG = "IncomeWithdrawFragment";

    private static final String RULE_URL = "http://www.chatapp.example/comission.html";

    /**
     * Longest time the withdrawing dialog stays up when no result arrives.
     */
    private static final int LOADING_MAX_TIME = 1000 * 20;
    private static final int CHECK_NUMBER_LENGTH = 6;

    TextView tvWithdrawAccountArrow;
    EditText etWithdrawAmount;
    Button btnWithdraw;
    RelativeLayout rlWithdrawAccount;

    private IncomeLogic incomeLogic;
    private LoadingDialog loadingDialog;
    private final Handler loadingHandler = new Handler();
    private final Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            dismissDialog(loadingDialog);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_withdraw, container, false);
        setTitle(R.string.income_withdraw_title);
        setHasOptionsMenu(true);
        inject(this, view);

        incomeLogic = getLogic(IncomeLogic.class);

        // Enabled once the withdrawable amount is known.
        btnWithdraw.setEnabled(false);
        if (incomeLogic.getWithdrawInfo() != null) {
            updateView(incomeLogic.getWithdrawInfo());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
        // Again on every resume, so a newly bound account shows on return.
        incomeLogic.queryWithdrawInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    private boolean hasAccount() {
        Income.WithdrawInfo info = incomeLogic.getWithdrawInfo();
        return info != null && !TextUtils.isEmpty(info.getAliAccount());
    }

    private void updateView(Income.WithdrawInfo info) {
        if (hasAccount()) {
            String name = TextUtils.isEmpty(info.getAliName()) ? "" : "（" + info.getAliName() + "）";
            tvWithdrawAccountArrow.setText(info.getAliAccount() + name);
        } else {
            tvWithdrawAccountArrow.setText(R.string.income_withdraw_account_none);
        }
        if (TextUtils.isEmpty(etWithdrawAmount.getText().toString())) {
            etWithdrawAmount.setHint(getString(R.string.income_withdraw_amount_hint,
                    String.format(Locale.US, "%.2f", info.getCanAmount())));
        }
    }

    /**
     * Bound to the withdraw button, the account row and the rule text by the view binding.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw:
                onWithdrawClick();
                break;
            case R.id.rl_withdraw_account:
                onAccountClick();
                break;
            case R.id.tv_withdraw_rule:
                UIHelper.startWebBrowser(getContext(), RULE_URL, getString(R.string.income_withdraw_account_rule));
                break;
            default:
                break;
        }
    }

    private void onWithdrawClick() {
        Income.WithdrawInfo info = incomeLogic.getWithdrawInfo();
        if (info == null) {
            return;
        }
        if (!hasAccount()) {
            ToastHelper.toastBottom(getContext(), R.string.income_withdraw_bind_first);
            return;
        }
        final float amount;
        try {
            amount = Float.parseFloat(etWithdrawAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastHelper.toastBottom(getContext(), R.string.income_withdraw_amount_invalid);
            return;
        }
        if (amount <= 0) {
            ToastHelper.toastBottom(getContext(), R.string.income_withdraw_amount_invalid);
            return;
        }
        if (amount > info.getCanAmount()) {
            ToastHelper.toastBottom(getContext(), R.string.income_withdraw_over_balance);
            return;
        }
        final String amountText = String.format(Locale.US, "%.2f", amount);
        new ConfirmDialog.Builder()
                .setTitle(getString(R.string.income_withdraw_confirm))
                .setMessage(getString(R.string.income_withdraw_confirm_format, amountText, info.getAliAccount()))
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        Logger.info(TAG, TAG + "::withdrawCase %s", amountText);
                        incomeLogic.withdrawCase(amount);
                        showLoadingDialog();
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {
                    }
                })
                .build()
                .show(IncomeWithdrawFragment.this);
    }

    private void onAccountClick() {
        if (!hasAccount()) {
            // No ticket yet, so the form opens in add mode.
            UIHelper.startIncomeBindAccountActivity(getContext());
            return;
        }
        UserInfo me = getLogic(UserLogic.class).getMyUserInfo();
        String phone = me == null ? null : me.getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.toastBottom(getContext(), R.string.income_withdraw_need_phone);
            return;
        }
        // The code goes to the bound phone; the input dialog opens when it has been sent.
        incomeLogic.getPhoneCode(phone);
    }

    private void showCheckNumberDialog() {
        new EditNameDialog.Builder()
                .setTitle(getString(R.string.income_withdraw_check_title))
                .setHint(getString(R.string.income_withdraw_check_hint))
                .setNumeric(true)
                .setLimitNum(CHECK_NUMBER_LENGTH)
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String code) {
                        if (code == null || code.trim().length() != CHECK_NUMBER_LENGTH) {
                            ToastHelper.toastBottom(getContext(), R.string.income_withdraw_check_hint);
                            return false;
                        }
                        incomeLogic.checkIdentificate(code.trim());
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show(IncomeWithdrawFragment.this);
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog.Builder()
                .setShowIcon(false)
                .setTitle(getString(R.string.income_withdrawing))
                .setCancelable(false)
                .build();
        showDialog(loadingDialog);
        loadingHandler.removeCallbacks(loadingRunnable);
        loadingHandler.postDelayed(loadingRunnable, LOADING_MAX_TIME);
    }

    private void dismissLoadingDialog() {
        loadingHandler.removeCallbacks(loadingRunnable);
        if (loadingDialog != null) {
            dismissDialog(loadingDialog);
            loadingDialog = null;
        }
    }

    @Override
    public void onWithdrawInfoSuccess(Income.WithdrawInfo info) {
        Logger.info(TAG, TAG + "::onWithdrawInfoSuccess");
        if (getActivity() == null) return;
        updateView(info);
        btnWithdraw.setEnabled(true);
    }

    @Override
    public void onWithdrawInfoFail() {
        Logger.info(TAG, TAG + "::onWithdrawInfoFail");
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getContext(), R.string.income_withdraw_info_failed);
    }

    @Override
    public void onWithdrawSuccess() {
        Logger.info(TAG, TAG + "::onWithdrawSuccess");
        if (getActivity() == null) return;
        dismissLoadingDialog();
        ToastHelper.toastBottom(getContext(), R.string.income_withdraw_success);
        // A new record waits in the withdrawal list, as after an exchange.
        NoticeLogic noticeLogic = getLogic(NoticeLogic.class);
        noticeLogic.getUnreadInfo().setCash(noticeLogic.getUnreadInfo().getCash() + 1);
        getActivity().finish();
    }

    @Override
    public void onWithdrawFail(String message) {
        Logger.info(TAG, TAG + "::onWithdrawFail %s", message);
        if (getActivity() == null) return;
        dismissLoadingDialog();
        ToastHelper.toastBottom(getContext(), TextUtils.isEmpty(message) ? getString(R.string.income_withdraw_failed) : message);
    }

    @Override
    public void onPhoneCodeSuccess() {
        Logger.info(TAG, TAG + "::onPhoneCodeSuccess");
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getContext(), R.string.income_withdraw_check_sent);
        showCheckNumberDialog();
    }

    @Override
    public void onPhoneCodeFail(String message) {
        Logger.info(TAG, TAG + "::onPhoneCodeFail %s", message);
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getContext(), TextUtils.isEmpty(message) ? getString(R.string.income_withdraw_check_send_failed) : message);
    }

    @Override
    public void onTempTicketSuccess(String result) {
        Logger.info(TAG, TAG + "::onTempTicketSuccess");
        if (getActivity() == null) return;
        // IncomeLogic now holds the ticket, so the form opens in edit mode.
        UIHelper.startIncomeBindAccountActivity(getContext());
    }

    @Override
    public void onTempTicketFail(String message) {
        Logger.info(TAG, TAG + "::onTempTicketFail %s", message);
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getContext(), TextUtils.isEmpty(message) ? getString(R.string.income_withdraw_check_failed) : message);
    }

    @Override
    public void onDestroy() {
        loadingHandler.removeCallbacks(loadingRunnable);
        super.onDestroy();
    }
}
