/*
 * Supplies wheel items as Android views, each built with an optional recycled view and a parent.
 * It also registers DataSetObserver instances so callers can hear of data changes.
 */
package com.raldelor.jiuban.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	public int getItemsCount();

	public View getItem(int index, View convertView, ViewGroup parent);

	public View getEmptyItem(View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
}
