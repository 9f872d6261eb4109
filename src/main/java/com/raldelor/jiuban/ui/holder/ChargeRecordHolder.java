/*
 * Fills one charge-record row from a ChargeRecord's pay detail. The title is a string resource
 * formatted with the amount and price. The time is the creation time as "yyyy-MM-dd HH:mm" in the
 * device locale, and the status line is fixed text.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.ChargeRecord;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChargeRecordHolder extends PullToLoadViewHolder {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_status)
    TextView tv_status;
    /**
     * Each holder has its own formatter, and HH gives the 24-hour clock.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public ChargeRecordHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public void setData(ChargeRecord chargeRecord) {
        tv_title.setText(tv_title.getResources().getString(R.string.charge_record_title, chargeRecord.getPaydetail().getAmount(), chargeRecord.getPaydetail().getPrice()));
        // getCreateTime is handed to Date(long), which reads it as milliseconds since the epoch.
        tv_time.setText(dateFormat.format(new Date(chargeRecord.getPaydetail().getCreateTime())));

        // The status text is the same for every record; nothing from chargeRecord is used here.
        tv_status.setText(tv_status.getResources().getString(R.string.charge_record_status));
    }
}
