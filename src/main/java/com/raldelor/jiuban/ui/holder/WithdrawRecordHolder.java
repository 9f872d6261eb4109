/*
 * Shows one withdrawal record in a list row: setData builds a title from the cash type, a status
 * text and colour from the status code, and a time string, then writes all three into the row. The
 * three text views are filled when the constructor calls ButterKnife.bind, which uses
 * WithdrawRecordHolder_ViewBinding to look them up by id, so setData only works on a holder built
 * over a view that holds those ids.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Income;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WithdrawRecordHolder extends PullToLoadViewHolder {

    TextView tv_title;
    TextView tv_time;
    TextView tv_status;

    /**
     * Each holder has its own formatter, which uses the device locale and shows time to the minute
     * with no seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public WithdrawRecordHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * These helpers resolve strings and colours through the application context instead of a
     * context from the row's view.
     */
    private String getString(int resId) {
        return CRApplication.getAppContext().getString(resId);
    }

    private String getString(int resId, Object... args) {
        return CRApplication.getAppContext().getString(resId, args);
    }

    private int getColor(int resId) {
        return CRApplication.getAppContext().getResources().getColor(resId);
    }
    public void setData(Income.IncomeRecord income) {
        String title;

        // Only cash type 1 passes the count unchanged; any other value is shown as diamonds.
        if (income.getCashType() == 1) { // 提现金钱
            title = getString(R.string.income_withdraw_record_cash_title , income.getCashcount());
        } else {                                     // 提现钻石
            // The int cast drops any fraction, so the diamond title always shows a whole number.
            int cashCount = (int) income.getCashcount() ;
            title = getString(R.string.income_withdraw_record_diamond_title , cashCount);
        }

        String status;
        if (income.getStatus() == 0) {                  // 申请状态
            status = getString(R.string.income_withdraw_record_status_apply);
            tv_status.setTextColor(getColor(R.color.income_withdraw_wait));
        } else if (income.getStatus() == 1) {          // 成功状态
            status = getString(R.string.income_withdraw_record_status_success);
            tv_status.setTextColor(getColor(R.color.income_withdraw_success));
        } else {
            status = getString(R.string.income_withdraw_record_status_failed);
            tv_status.setTextColor(getColor(R.color.income_withdraw_failed));
        }


        tv_title.setText(title);
        // new Date takes the cash time as milliseconds since the epoch.
        tv_time.setText(dateFormat.format(new Date(income.getCashTime())));
        tv_status.setText(status);
    }


}
