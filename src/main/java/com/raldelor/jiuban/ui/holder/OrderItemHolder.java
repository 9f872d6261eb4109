/*
 * Shows one order item in a pull-to-load list. build inflates item_order_linear and wraps it in a
 * holder. setData writes the title, game info, total price and per-star price from an
 * Order.ItemEntity, dividing the stored values by 100. A null entity returns with the views
 * unchanged.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Order;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Locale;

public class OrderItemHolder extends PullToLoadViewHolder {

    TextView tvTitle;
    TextView tvSubTitle;
    TextView tvStatus;
    TextView tvPrice;
    TextView tvPerPrice;
    LinearLayout llPriceInfo;

    public OrderItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Factory for adapters; inflate comes from PullToLoadViewHolder and uses the parent for layout
     * parameters.
     */
    public static OrderItemHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_order_linear);
        return new OrderItemHolder(view);
    }

    public void setData(Order.ItemEntity itemEntity) {
        if(itemEntity == null){
            return;
        }

        tvTitle.setText(itemEntity.getTitle());
        tvSubTitle.setText(itemEntity.getGameinfo());

        // Floating division keeps the cents, so a price of 1999 shows as ￥19.99.
        tvPrice.setText(String.format(Locale.SIMPLIFIED_CHINESE,"￥%.2f", itemEntity.getPrice()/100.0));
        // One decimal place is kept here, e.g. 1250 shows as "12.5元/星". The fixed locale keeps the
        // decimal separator a dot on every device.
        tvPerPrice.setText(String.format(Locale.SIMPLIFIED_CHINESE,"%.1f元/星", itemEntity.getPerPrice()/100.0));
    }

}
