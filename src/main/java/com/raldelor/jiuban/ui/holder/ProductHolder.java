/*
 * Shows one purchasable product in a RecyclerView row. The constructor binds the views through
 * ButterKnife, and setData fills the price, title, optional subtitle and icon from a Product.
 */
package com.raldelor.jiuban.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Product;
import com.galnoro.cache.ImageCache;

public class ProductHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so that ProductHolder_ViewBinding, in the same package, can assign these
     * views when bind runs.
     */
    ImageView iv_product_sel;
    ImageView iv_icon;
    TextView tv_product_name;
    TextView tv_product_subtitle;
    TextView tv_product_price;

	public View mItemView;
    public ProductHolder(View itemView) {
        super(itemView);
        this.mItemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    /**
     * The title always formats getAmount. Only the subtitle depends on whether getGain is
     * positive.
     */
    public void setData(Product data) {
        tv_product_price.setText(mItemView.getContext().getString(R.string.payment_money, data.getPrice()));
        if (data.getGain() > 0) {
            tv_product_name.setText(mItemView.getContext().getString(R.string.payment_product_title, data.getAmount()));
            tv_product_subtitle.setText(mItemView.getResources().getString(R.string.payment_product_subtitle, data.getGain()));
        } else {
            tv_product_name.setText(mItemView.getContext().getString(R.string.payment_product_title, data.getAmount()));
            // Clearing the subtitle matters when a recycled row last showed a product with a gain.
            tv_product_subtitle.setText("");
        }
        // The icon URL gets a fixed size suffix, so an icon value "abc" becomes
        // "abc_180x180.jpeg". The drawable resource is passed as the third argument.
        ImageCache.getInstance().displayImage(data.getIcon() + "_180x180.jpeg", iv_icon, R.drawable.ic_zuanshi);
    }
}
