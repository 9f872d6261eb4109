/*
 * Callback receiving the wheel and the index of a clicked item.
 */
package com.raldelor.jiuban.widget.wheel;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
