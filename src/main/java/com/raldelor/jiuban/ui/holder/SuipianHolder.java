/*
 * Product row for a store list. setData fills price and name text from a SuipianStoreInfo and
 * keeps the item, and a row click hands that item to the SuipianCallback observer. Unlike the
 * other holders it extends RecyclerView.ViewHolder directly and inflates its own layout.
 */
package com.raldelor.jiuban.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.SuipianInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.SuipianCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;

public class SuipianHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView ivIcon;
    TextView tvProductName;
    TextView tvProductSubtitle;
    TextView tvProductPrice;
    ImageView ivProductSel;

    private SuipianInfo.SuipianStoreInfo info = null;

    public SuipianHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public static SuipianHolder build(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself. parent is still
        // passed so the row's layout params are resolved against it.
        View rootView = inflater.inflate(R.layout.item_product, parent, false);
        return new SuipianHolder(rootView);
    }

    public void setData(SuipianInfo.SuipianStoreInfo info) {
        this.info = info;
        tvProductPrice.setText(ToolUtil.getString(R.string.suipian_get_item_money, info.getDiamond()));
        tvProductName.setText(ToolUtil.getString(R.string.suipian_get_item_name, info.getCount()));
        // Subtitle and icon are reset on every bind, so a recycled row shows nothing left from a
        // previous item.
        tvProductSubtitle.setText("");
        ivIcon.setImageResource(R.drawable.icon_skin_suipian);
    }

    @Override
    public void onClick(View v) {
        // info is null until setData runs and is passed on as it is.
        NotificationCenter.INSTANCE.getObserver(SuipianCallback.class).onProductItemClick(info);
    }
}
