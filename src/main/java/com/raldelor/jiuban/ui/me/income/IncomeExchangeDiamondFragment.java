/*
 * Lets the user convert withdrawable income into diamonds. It shows the maximum diamond amount
 * derived from IncomeLogic's withdraw info and checks the typed amount on click. It then asks for
 * confirmation and calls IncomeLogic.exchangeDiamond behind a non-cancelable loading dialog. On
 * resume it registers itself with NotificationCenter and requests fresh withdraw info. The
 * callbacks it implements then refresh the view and enable the button, or close the loading dialog
 * and report the exchange outcome.
 */
package com.raldelor.jiuban.ui.me.income;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Income;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.IncomeLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class IncomeExchangeDiamondFragment extends ActionBarFragment implements IncomeCallback.WithdrawInfoResult, IncomeCallback.ExchangeDiamondResult {
    private static final String TAG = "IncomeExchangeDiamondFragment";
    /**
     * 20,000 ms is the longest the exchange loading dialog stays up before the posted runnable
     * closes it.
     */
    private static final int LOADING_MAX_TIME = 1000 * 20;

    /**
     * 能提现的金额
     */
    TextView tvWithdraw;
    /**
     * 兑换的金额
     */
    EditText etExchangeDiamondAmount;
    /**
     * 确认兑换
     */
    Button btnExchangeDiamond;

    /**
     * Fetched in onCreateView; every other method here dereferences it without a null check.
     */
    private IncomeLogic incomeLogic;
    private LoadingDialog loadingDialog;

    private Handler loadingHandler = new Handler();
    /**
     * Created lazily in showWithdrawProcessDialog, then removed from the handler and nulled in
     * dismissLoadingDialog.
     */
    private Runnable loadingRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_diamond, container, false);
        setTitle(R.string.income_exchange_diamond);
        inject(this, view);

        setHasOptionsMenu(true);

        incomeLogic = getLogic(IncomeLogic.class);

        // The button stays disabled until onWithdrawInfoSuccess enables it. Cached info only fills
        // the text and does not enable it.
        btnExchangeDiamond.setEnabled(false);

        // With cached withdraw info, the view is filled at once instead of waiting for the query
        // started in onResume.
        if (null != incomeLogic.getWithdrawInfo()) {
            updateView();
        }

        return view;
    }

    private void updateView() {
        Income.WithdrawInfo withdrawInfo = incomeLogic.getWithdrawInfo();
        // The diamond limit is the whole part of canAmount, divided by 0.95 and truncated again,
        // then multiplied by 10. For canAmount 95.7 that gives 95, then 100, then 1000. onClick
        // repeats the same formula to check the input.
        int canDiamond = (int) (withdrawInfo.getCanAmount());
        canDiamond = (int) (canDiamond / 0.95);
        canDiamond *= 10;

        String txtWithDraw = getString(R.string.income_exchange_withdraw_format, canDiamond);
        tvWithdraw.setText(txtWithDraw);

        // The hint is set only while the field is empty, so typed input is left untouched.
        CharSequence text = etExchangeDiamondAmount.getText();
        if (TextUtils.isEmpty(text.toString())) {
            //设置默认提示
            etExchangeDiamondAmount.setHint(getString(R.string.income_exchange_diamond_hint));
        }
    }

    public void onClick(View view) {
        Logger.info(TAG, TAG + "::onClick");

        // Integer.valueOf throws on empty text, non-digits or out-of-int values. The catch then
        // shows the input hint as a toast and ends the click with no dialog.
        try {
            Income.WithdrawInfo withdrawInfo = incomeLogic.getWithdrawInfo();
            int canDiamond = (int) (withdrawInfo.getCanAmount());
            canDiamond = (int) (canDiamond / 0.95);
            canDiamond *= 10;

            int amount = Integer.valueOf(etExchangeDiamondAmount.getText().toString());
            // With canAmount 10, canDiamond is 100 (10 / 0.95 = 10.52, truncated to 10, times 10).
            // Input 101 is rejected as over balance, while 100 goes on to the zero check.
            if (amount > canDiamond) {
                ToastHelper.toastBottom(getContext(), R.string.income_exchange_over_balance);
                Logger.info(TAG, TAG + "::exchangeDiamond failed. %s", getString(R.string.income_exchange_over_balance));
                return;
            }

            if (amount == 0) {
                ToastHelper.toastBottom(getContext(), R.string.income_exchange_not_zero);
                Logger.info(TAG, TAG + "::exchangeDiamond failed. %s", getString(R.string.income_exchange_not_zero));
                return;
            }

            showExchangeConfirmDialog();
        } catch (NumberFormatException e) {
            ToastHelper.toastBottom(getContext(), R.string.income_exchange_diamond_hint);
            Logger.info(TAG, TAG + "::exchangeDiamond failed. %s", getString(R.string.income_exchange_diamond_hint));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExchangeConfirmDialog() {
        Logger.info(TAG, TAG + "::showWithdrawConfirmDialog");
        // The confirmation message repeats the raw field text. The text is parsed again only when
        // the positive button is pressed.
        new ConfirmDialog.Builder()
                .setTitle(getString(R.string.income_exchange_confirm))
                .setMessage(getString(R.string.income_exchange_confirm_format, etExchangeDiamondAmount.getText().toString()))
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        CharSequence text = etExchangeDiamondAmount.getText();
                        // The amount sent to exchangeDiamond is re-read from the field at confirm
                        // time and parsed as a float. Validation used an int parse of the text at
                        // click time.
                        float amount = Float.valueOf(text.toString());
                        incomeLogic.exchangeDiamond(amount);

                        // The loading dialog is shown after the exchange request has been started.
                        showWithdrawProcessDialog();
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {
                    }
                })
                .build()
                .show(IncomeExchangeDiamondFragment.this);
    }

    private void showWithdrawProcessDialog() {
        loadingDialog = new LoadingDialog.Builder()
                .setShowIcon(false)
                .setTitle(this.getString(R.string.income_exchanging))
                .setCancelable(false)
                .build();

        showDialog(loadingDialog);

        // The timeout runnable dismisses whatever loadingDialog holds when it fires, which is the
        // most recently built dialog.
        if (loadingRunnable == null) {
            loadingRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissDialog(loadingDialog);
                }
            };
        }

        loadingHandler.postDelayed(loadingRunnable, LOADING_MAX_TIME);
    }

    /**
     * Called from both exchange callbacks. It cancels the pending timeout and drops the runnable
     * so the next exchange posts a fresh one. If no dialog was ever shown, it does nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            dismissDialog(loadingDialog);

            if (null != loadingRunnable) {
                loadingHandler.removeCallbacks(loadingRunnable);
                loadingRunnable = null;
            }
        }
    }

    @Override
    public void onExchangeDiamondFail(String msg) {
        Logger.info(TAG, TAG + "::onExchangeDiamondFail %s", msg);

        dismissLoadingDialog();

        String message;
        // A non-empty msg is shown as is; a null or empty msg falls back to the generic failure
        // string.
        if (TextUtils.isEmpty(msg)) {
            message = (getString(R.string.income_exchange_failed));
        } else {
            message = msg;
        }

        ToastHelper.toastBottom(getContext(), message);
    }

    @Override
    public void onExchangeDiamondSuccess() {
        Logger.info(TAG, TAG + "::onExchangeDiamondSuccess");

        dismissLoadingDialog();

        ToastHelper.toastBottom(getContext(), R.string.income_exchange_success);

        // The unread cash counter held by NoticeLogic is raised by one before the hosting activity
        // is closed.
        int cash = getLogic(NoticeLogic.class).getUnreadInfo().getCash();
        getLogic(NoticeLogic.class).getUnreadInfo().setCash(cash + 1);

        IncomeExchangeDiamondFragment.this.getActivity().finish();
    }

    @Override
    public void onWithdrawInfoFail() {
        Logger.info(TAG, TAG + "::onWithdrawInfoFail");

        ToastHelper.toastBottom(getContext(), R.string.income_withdraw_info_failed);
    }

    @Override
    public void onWithdrawInfoSuccess(Income.WithdrawInfo withdrawInfo) {
        Logger.info(TAG, TAG + "::onWithdrawInfoSuccess");
        // updateView reads the info stored in incomeLogic rather than the withdrawInfo argument.
        updateView();
        btnExchangeDiamond.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The observer registration lasts from onResume to onPause, and the withdraw info query is
        // issued only after registering.
        NotificationCenter.INSTANCE.addObserver(this);

        incomeLogic.queryWithdrawInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }
}
