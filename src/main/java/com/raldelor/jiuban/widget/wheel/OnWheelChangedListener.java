/*
 * Callback a wheel widget invokes with its previous and new values.
 */
package com.raldelor.jiuban.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
