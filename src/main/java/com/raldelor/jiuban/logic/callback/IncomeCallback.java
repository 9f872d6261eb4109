/*
 * Listener interfaces for income and withdrawal: paged income and earnings records, income and
 * account summaries, a temporary ticket, phone codes, adding and editing an account, withdrawal
 * info, withdrawing, and exchanging for diamonds. The two record interfaces split results into
 * First and More methods. TempTicketResult, PhoneCode, AddAccount, EditAccount, WithdrawResult and
 * ExchangeDiamondResult fail with a message string; the info lookups fail with no argument.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.Income;

import java.util.List;

public interface IncomeCallback {

    public interface IncomeRecordInfo {
        /**
         * Each page comes with a hasMore flag that tells the implementer whether another page
         * exists.
         */
        public void onIncomeRecordInfoFirstSuccess(List<Income.IncomeRecord> list, boolean hasMore);

        public void onIncomeRecordInfoFirstFail();

        public void onIncomeRecordInfoMoreSuccess(List<Income.IncomeRecord> list, boolean hasMore);

        public void onIncomeRecordInfoMoreFail();
    }

    public interface EarningsRecordInfo {
        /**
         * Each page comes with an int total rather than a hasMore flag, so an implementer can
         * compare the records it holds against the total.
         */
        public void onEarningsRecordFirstSuccess(List<Income.Earningsrecord> list, int total);

        public void onEarningsRecordFirstFail();

        public void onEarningsRecordMoreSuccess(List<Income.Earningsrecord> list, int total);

        public void onEarningsRecordMoreFail();
    }


    public interface IncomeInfoResult {
        public void onIncomeInfoSuccess(Income.IncomeInfo incomeInfo);

        public void onIncomeInfoFail();
    }

    public interface AccountInfoResult {
        public void onAccountInfoSuccess(Income.AccountInfo accountInfo);

        public void onAccountInfoFail();
    }

    public interface TempTicketResult {
        /**
         * Success passes the ticket as a plain String.
         */
        public void onTempTicketSuccess(String result);

        public void onTempTicketFail(String message);
    }

    public interface PhoneCode {
        public void onPhoneCodeSuccess();

        public void onPhoneCodeFail(String message);
    }

    public interface AddAccount {
        public void onAddAccountSuccess();

        public void onAddAccountFail(String message);
    }

    public interface EditAccount {
        public void onEditAccountSuccess();

        public void onEditAccountFail(String message);
    }

    public interface WithdrawInfoResult {
        public void onWithdrawInfoSuccess(Income.WithdrawInfo info);

        public void onWithdrawInfoFail();
    }

    public interface WithdrawResult {
        public void onWithdrawSuccess();

        public void onWithdrawFail(String message);
    }

    public interface ExchangeDiamondResult {
        public void onExchangeDiamondSuccess();

        public void onExchangeDiamondFail(String message);
    }
}
