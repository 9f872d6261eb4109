/*
 * Shows Product entries from item_product in a plain RecyclerView.Adapter with no pull-to-load
 * base. Tapping a row sends that row's Product through NotificationCenter to the observer
 * registered for AccountCallback.ProductSelectInfo.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Product;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.AccountCallback;
import com.raldelor.jiuban.ui.holder.ProductHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductHolder> {

    private List<Product> dataList = new ArrayList<>();

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        final Product data = dataList.get(position);

        // The listener is reset on every bind so that a recycled holder reports the Product of its
        // current position, captured in the final data.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCenter.INSTANCE.getObserver(AccountCallback.ProductSelectInfo.class)
                        .OnProductItemClick(data);
            }
        });
        holder.setData(data);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Empties the list held so far, then keeps the caller's list as the backing list. If list is
     * the list already held, it is kept as it is.
     */
    public void setItems(List<Product> list) {
        if (dataList != list) {
            dataList.clear();
        }
        dataList = list;
        notifyDataSetChanged();
    }

    public void addItems(List<Product> list) {
        // Appends to whatever list setItems last installed, which may be the caller's own list.
        dataList.addAll(list);
        notifyDataSetChanged();
    }

}
