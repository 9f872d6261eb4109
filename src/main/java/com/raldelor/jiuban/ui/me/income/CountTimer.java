/*
 * Runs a countdown on a TextView used as a resend button: each tick disables it and shows the
 * remaining whole seconds through a formatted string resource, and finishing re-enables it and
 * sets a fixed label resource. The constructors choose the duration (61 s at 1 s ticks for the
 * short forms) and the end label. Only the three-argument constructor sets tick and finish colors.
 */
package com.raldelor.jiuban.ui.me.income;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;

public class CountTimer extends CountDownTimer {
    /**
     * The first tick comes with just under 61000 ms left, which divides down to 60 seconds on
     * screen.
     */
    public static final int TIME_COUNT = 61000;

    private TextView btn;
    private int endStrRid = 0;
    /**
     * These stay 0 unless the three-argument constructor sets them. A value of 0 means the text
     * color is left as it is, so a fully transparent color (0x00000000) can never be applied.
     */
    private int normalColor = 0;
    private int timingColor = 0;
    private Context mContext;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()} until the countdown is done
     *                          and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
     */
    public CountTimer(long millisInFuture, long countDownInterval, TextView btn, int endStrRid) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endStrRid = endStrRid;
        mContext = CRApplication.getAppContext();
    }

    public CountTimer(TextView btn) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = R.string.income_withdraw_account_check_resend_number;
        mContext = CRApplication.getAppContext();
    }

    public CountTimer(TextView btn, int endStrRid) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = endStrRid;
        mContext = CRApplication.getAppContext();
    }

    public CountTimer(TextView btn, int normalColor, int timingColor) {
        this(btn);
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onFinish() {
        if (normalColor != 0) {
            btn.setTextColor(normalColor);
        }

        btn.setText(endStrRid);
        btn.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timingColor != 0) {
            btn.setTextColor(timingColor);
        }
        btn.setEnabled(false);
        // Whole seconds come from integer division, e.g. 45800 ms left shows 45.
        btn.setText(mContext.getString(R.string.income_withdraw_account_check_sending_number, millisUntilFinished / 1000));
    }
}
