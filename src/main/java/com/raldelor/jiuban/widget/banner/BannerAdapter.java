package com.raldelor.jiuban.widget.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a Banner's pages: one image (and one caption) per entry of mDataList.
 */
public abstract class BannerAdapter<T> {

    protected List<T> mDataList;

    public BannerAdapter(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public int getCount() {
        return mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * Fills the caption shown over the bottom of the banner for the current page.
     */
    protected abstract void bindTips(TextView tv, T data);

    /**
     * Loads the page image. The view handed in is a RoundedImageView.
     */
    public abstract void bindImage(ImageView imageView, T data);

    void bindTipsInternal(TextView tv, int position) {
        if (position >= 0 && position < getCount()) {
            bindTips(tv, getItem(position));
        } else {
            tv.setText("");
        }
    }
}
