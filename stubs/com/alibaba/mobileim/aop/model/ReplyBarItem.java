// Stand-in for part of the Alibaba OpenIM SDK: one button of the chat screen's reply bar.
package com.alibaba.mobileim.aop.model;

import android.view.View;

public class ReplyBarItem {
    private int itemId;
    private String itemLabel;
    private boolean needHide;
    private View.OnClickListener onClickListener;

    public ReplyBarItem() {
    }

    public ReplyBarItem(int itemId, String itemLabel, View.OnClickListener listener) {
        this.itemId = itemId;
        this.itemLabel = itemLabel;
        this.onClickListener = listener;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }

    public View.OnClickListener getOnClicklistener() {
        return onClickListener;
    }

    public void setOnClicklistener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }
}
