package com.galnoro.uibase.widget.pulltoloadview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base adapter of a PullToLoadView list: holds the rows in datas; subclasses create their row
 * holders in onCreateChildViewHolder and bind them in onBindViewHolder. getAdapterItemCount is the
 * count of real rows that PullToLoadView checks to show its empty layout.
 */
public abstract class PullToLoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of a normal row. */
    public static final int TYPE_ITEM = 1000;

    protected List<T> datas = new ArrayList<T>();

    public abstract PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /** The number of data rows. */
    public int getAdapterItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    /** The row at position, or null outside the data. */
    public T getItem(int position) {
        if (datas == null || position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    public List<T> getItems() {
        return datas;
    }

    /** Replaces all rows with the given ones (copied). */
    public void setItems(List<T> items) {
        datas = new ArrayList<T>();
        if (items != null) {
            datas.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Appends one row after the current ones. */
    public void addItem(T item) {
        if (datas == null) {
            datas = new ArrayList<T>();
        }
        datas.add(item);
        notifyItemInserted(datas.size() - 1);
    }

    /** Appends rows after the current ones. */
    public void addItems(List<T> items) {
        addAll(items);
    }

    public void addAll(Collection<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (datas == null) {
            datas = new ArrayList<T>();
        }
        int start = datas.size();
        datas.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }
}
