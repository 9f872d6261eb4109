package com.raldelor.jiuban.ui.me.income;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Income;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.IncomeLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.util.Locale;

/**
 * Income hub: balance, total and today's income, the withdrawable amount, and the entries to
 * withdraw, the withdrawal account, the diamond exchange, withdrawal records, gift records,
 * diamond records, playmates (brokers only) and earnings records. Unread cash, gift and playmate
 * counts show as badges on their rows.
 */
public class IncomeFragment extends ActionBarFragment implements IncomeCallback.IncomeInfoResult,
        IncomeCallback.WithdrawInfoResult, NoticeCallback.NoticeInfo, View.OnClickListener {
    private static final String TAG = "IncomeFragment";

    /**
     * Notification id (= notice type) of income notices, which open this screen.
     */
    private static final int NOTIFICATION_INCOME = 8;

    TextView tvIncomeBalance;
    TextView tvAllIncome;
    TextView tvDayIncome;
    TextView tvCanCash;
    TextView tvWithdrawAccount;
    TextView tvBadgeCash;
    TextView tvBadgeGift;
    TextView tvBadgePlaymate;
    View rlPlaymate;

    private IncomeLogic incomeLogic;
    private NoticeLogic noticeLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        setTitle(R.string.income_title);
        setHasOptionsMenu(true);

        tvIncomeBalance = (TextView) view.findViewById(R.id.tv_income_balance);
        tvAllIncome = (TextView) view.findViewById(R.id.tv_all_income);
        tvDayIncome = (TextView) view.findViewById(R.id.tv_day_income);
        tvCanCash = (TextView) view.findViewById(R.id.tv_can_cash);
        tvWithdrawAccount = (TextView) view.findViewById(R.id.tv_income_withdraw_account);
        tvBadgeCash = (TextView) view.findViewById(R.id.tv_badge_cash);
        tvBadgeGift = (TextView) view.findViewById(R.id.tv_badge_gift);
        tvBadgePlaymate = (TextView) view.findViewById(R.id.tv_badge_playmate);
        rlPlaymate = view.findViewById(R.id.rl_income_playmate);

        int[] rows = {R.id.rl_income_withdraw, R.id.rl_income_bind_account, R.id.rl_income_exchange,
                R.id.rl_income_withdraw_record, R.id.rl_income_gift_record, R.id.rl_income_diamond_record,
                R.id.rl_income_playmate, R.id.rl_income_earnings};
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(this);
        }

        incomeLogic = getLogic(IncomeLogic.class);
        noticeLogic = getLogic(NoticeLogic.class);
        noticeLogic.clearNotification(NOTIFICATION_INCOME);

        // Cached values first; fresh ones arrive through the callbacks.
        fillIncome(incomeLogic.getIncomeInfo());
        fillWithdrawAccount(incomeLogic.getWithdrawInfo());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while shown, like the other income screens.
        NotificationCenter.INSTANCE.addObserver(this);
        incomeLogic.queryIncomeInfo();
        incomeLogic.queryWithdrawInfo();
        fillBadges(noticeLogic.getUnreadInfo());
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_income_withdraw:
                UIHelper.startWithdrawActivity(getContext());
                break;
            case R.id.rl_income_bind_account:
                onBindAccountClick();
                break;
            case R.id.rl_income_exchange:
                UIHelper.startIncomeExchangeDiamondActivity(getContext());
                break;
            case R.id.rl_income_withdraw_record:
                noticeLogic.getUnreadInfo().setCash(0);
                UIHelper.startIncomeWithdrawRecordActivity(getContext());
                break;
            case R.id.rl_income_gift_record:
                UIHelper.startMyGiftActivity(getContext());
                break;
            case R.id.rl_income_diamond_record:
                UIHelper.startDiamondRecordActivity(getContext());
                break;
            case R.id.rl_income_playmate:
                UIHelper.startPlaymateActivity(getContext());
                break;
            case R.id.rl_income_earnings:
                UIHelper.startEarningsRecordActivity(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * With no account yet the bind form opens straight away (add mode). A bound account is
     * changed from the withdraw screen, which first checks an SMS code.
     */
    private void onBindAccountClick() {
        Income.WithdrawInfo info = incomeLogic.getWithdrawInfo();
        if (info != null && !TextUtils.isEmpty(info.getAliAccount())) {
            UIHelper.startWithdrawActivity(getContext());
        } else {
            UIHelper.startIncomeBindAccountActivity(getContext());
        }
    }

    private void fillIncome(Income.IncomeInfo info) {
        if (info == null) {
            return;
        }
        tvIncomeBalance.setText(formatMoney(info.getIncomeBalance()));
        tvAllIncome.setText(getString(R.string.income_all_format, formatMoney(info.getAllIncome())));
        tvDayIncome.setText(getString(R.string.income_day_format, formatMoney(info.getDayIncome())));
        tvCanCash.setText(getString(R.string.income_can_cash_format, formatMoney(info.getCanCash())));
        // Only brokers have playmates.
        rlPlaymate.setVisibility(info.getBroker() != 0 ? View.VISIBLE : View.GONE);
    }

    private void fillWithdrawAccount(Income.WithdrawInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAliAccount())) {
            tvWithdrawAccount.setText(R.string.income_withdraw_account_none);
        } else {
            tvWithdrawAccount.setText(info.getAliAccount());
        }
    }

    private void fillBadges(NoticeMessage.UnreadCountEntity unread) {
        if (unread == null) {
            return;
        }
        showBadge(tvBadgeCash, unread.getCash());
        showBadge(tvBadgeGift, unread.getGift());
        showBadge(tvBadgePlaymate, unread.getPlaymate());
    }

    private void showBadge(TextView badge, int count) {
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    private static String formatMoney(float amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    @Override
    public void onIncomeInfoSuccess(Income.IncomeInfo incomeInfo) {
        Logger.info(TAG, TAG + "::onIncomeInfoSuccess");
        if (getActivity() == null) return;
        fillIncome(incomeInfo);
    }

    @Override
    public void onIncomeInfoFail() {
        Logger.info(TAG, TAG + "::onIncomeInfoFail");
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getContext(), R.string.income_info_failed);
    }

    @Override
    public void onWithdrawInfoSuccess(Income.WithdrawInfo info) {
        if (getActivity() == null) return;
        fillWithdrawAccount(info);
    }

    @Override
    public void onWithdrawInfoFail() {
        // The account row keeps its last text; the income toast covers network trouble.
    }

    @Override
    public void onGetNoticeInfo(NoticeMessage.UnreadCountEntity unreadCountEntity) {
        if (getActivity() == null) return;
        fillBadges(unreadCountEntity);
    }
}
