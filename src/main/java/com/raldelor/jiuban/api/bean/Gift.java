/*
 * Describes one gift by type, id, name, icon, price and an array of tag items. It also holds a
 * selection flag and an optional bound View that is not part of the serialized data, and setSelect
 * keeps the flag and the View in step.
 */
package com.raldelor.jiuban.api.bean;

import android.view.View;

import com.google.gson.annotations.Expose;

/**
 * 礼物
 *
 */
public class Gift {

	private int type;                   	// 1 普通礼物 2 整体动画礼物 3 送出后在屏幕显示的礼物
	private int giftID;              		// 礼物ID
	private String name;                    // 礼物名称
	private String icon;                  	// 礼物Icon
	private int price;                  	// 礼物价格
	/**
	 * An array with no accessors in this class, so it is filled only by reflection-based
	 * deserialization.
	 */
	private TagItem[] tags;                 // 礼物的Tags
	@Expose
	private boolean isSelect;
	@Expose
	private transient View view = null;
	
	public View _ggView() {
		return view;
	}
	
	public void _ssView(View view) {
		this.view = view;
	}
	
	public boolean isSelect() {
		return isSelect;
	}
	
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		// Updates the View only when its state differs. With no View bound, only the flag changes.
		if (view != null && isSelect != view.isSelected()) {
			view.setSelected(isSelect);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGiftID(int giftID) {
		this.giftID = giftID;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getIcon() {
		return icon;
	}

	public int getGiftID() {
		return giftID;
	}

	public int getPrice() {
		return price;
	}


}
