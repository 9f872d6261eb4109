package com.raldelor.jiuban.api.bean;

import android.view.View;

import com.google.gson.annotations.Expose;

/**
 * 背包里的礼物（user/backpack 的 list 元素）
 *
 */
public class BackpackGift {

    private int giftId;                 //礼物ID
    private String giftName;            //礼物名称
    private String giftIcon;            //礼物icon
    private int giftNum;                //背包里的数量
    private int price;                  //礼物钻石数

    /**
     * Selection state and the bound view live only in memory. view is transient, so serialization
     * skips it.
     */
    @Expose
    private boolean isSelect;
    @Expose
    private transient View view = null;

    /**
     * Binds the view that setSelect keeps in step. Pass null to detach it.
     */
    public void _ssView(View view) {
        this.view = view;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        if (view != null && isSelect != view.isSelected()) {
            view.setSelected(isSelect);
        }
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getPrice() {
        return price;
    }
}
