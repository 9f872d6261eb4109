/*
 * Describes one backpack item by id, name, icon, type and price. It also carries UI selection
 * state tied to an optional View, and setSelect keeps the item's flag and the bound View's
 * selected state in step.
 */
package com.raldelor.jiuban.api.bean;

import android.view.View;

import com.google.gson.annotations.Expose;

/**
 * 礼物
 *
 */
public class Bag{

    private int bagType;              //礼物类型
    private String icon;                    //礼物icon
    private int bagId;           //礼物ID
    private String name;                    //礼物名称
    private int price;                   //礼物钻石数

    @Expose
    private boolean isSelect;
    @Expose
    private transient View view = null;

    public View _ggView() {
        return view; }

    public void _ssView(View view) {
        this.view = view; }

    public boolean isSelect() {
        return isSelect; }

    public void setSelect(boolean select) {
        isSelect = select;
        // The View is touched only when its state differs from the new flag, so setSelected is not
        // called needlessly. With no View bound, only the flag changes.
        if (view != null && isSelect != view.isSelected()) {
            view.setSelected(isSelect); }
    }

    public void setName(String name) {
        this.name = name; }

    public String getName() {
        return name; }

    public int getBagType() {
        return bagType; }

    public void setBagType(int type) {
        this.bagType = type; }

    public String getIcon() {
        return icon; }

    public void setIcon(String icon) {
        this.icon = icon; }

    public int getBagId() {
        return bagId; }

    public void setBagId(int giftID) {
        this.bagId = giftID;
    }

    public int getPrice() {
        return price; }

    public void setPrice(int price) {
        this.price = price;
    }
}
