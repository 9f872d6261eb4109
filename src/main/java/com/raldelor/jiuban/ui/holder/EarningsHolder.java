/*
 * Shows one earnings row: the total income for a date and its parts, each with two decimals. Gift
 * is always shown. Commission, family and room amounts appear only when above zero, and otherwise
 * their views are hidden, so a recycled row does not keep an earlier record's values. A null
 * record leaves the row as it was.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Income;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.text.DecimalFormat;

public class EarningsHolder extends PullToLoadViewHolder {
    @BindView(R.id.tv_totalrevenue)
    TextView tv_totalrevenue;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_money_gift)
    TextView tv_money_gift;
    @BindView(R.id.tv_money_family)
    TextView tv_money_family;
    @BindView(R.id.tv_money_rooms)
    TextView tv_money_rooms;
    @BindView(R.id.tv_money_commission)
    TextView tv_money_commission;
    @BindView(R.id.layout_commission)
    LinearLayout layout_commission;
    @BindView(R.id.layout_Familysubsidies)
    LinearLayout layout_Familysubsidies;
    @BindView(R.id.layout_Roomsubsidies)
    LinearLayout layout_Roomsubsidies;
    @BindView(R.id.tv_money_lower_commission)
    TextView tv_money_lower_commission;
    /**
     * "0.00" always prints two decimals and at least one integer digit. For example 1.5 gives
     * "1.50", and 0.125 gives "0.12" under DecimalFormat's default half-even rounding.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public EarningsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(Income.Earningsrecord earningsrecord) {
        // For a null record nothing is updated, so the row keeps whatever it showed before.
        if (null != earningsrecord) {
            // The total adds gift, family, room and broker; brokerSecond is not included. For
            // example gift 1.5, family 0, room 2 and broker 0.25 give "3.75".
            tv_totalrevenue.setText(String.valueOf(df.format(earningsrecord.getGift() + earningsrecord.getFamily() + earningsrecord.getRoom() + earningsrecord.getBroker())));
            tv_time.setText(earningsrecord.getDate());
            tv_money_gift.setText(String.valueOf(df.format(earningsrecord.getGift())));

            // If broker is zero or negative, its amount, its layout and the second-level figure
            // are hidden together. Otherwise the second-level figure is shown in parentheses, for
            // example "(0.50)".
            if (earningsrecord.getBroker() > 0) {
                tv_money_commission.setText(String.valueOf(df.format(earningsrecord.getBroker())));
                tv_money_lower_commission.setText("(" + df.format(earningsrecord.getBrokerSecond()) + ")");
                tv_money_commission.setVisibility(View.VISIBLE);
                layout_commission.setVisibility(View.VISIBLE);
                tv_money_lower_commission.setVisibility(View.VISIBLE);
            } else {
                tv_money_commission.setVisibility(View.GONE);
                layout_commission.setVisibility(View.GONE);
                tv_money_lower_commission.setVisibility(View.GONE);
            }


            // Family and room amounts follow the same rule, each toggling its text view and its
            // layout as a pair.
            if (earningsrecord.getFamily() > 0) {
                tv_money_family.setText(String.valueOf(df.format(earningsrecord.getFamily())));
                tv_money_family.setVisibility(View.VISIBLE);
                layout_Familysubsidies.setVisibility(View.VISIBLE);
            } else {
                tv_money_family.setVisibility(View.GONE);
                layout_Familysubsidies.setVisibility(View.GONE);
            }

            if (earningsrecord.getRoom() > 0) {
                tv_money_rooms.setText(String.valueOf(df.format(earningsrecord.getRoom())));
                tv_money_rooms.setVisibility(View.VISIBLE);
                layout_Roomsubsidies.setVisibility(View.VISIBLE);
            } else {
                tv_money_rooms.setVisibility(View.GONE);
                layout_Roomsubsidies.setVisibility(View.GONE);
            }


        }
    }
}
