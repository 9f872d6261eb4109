/*
 * Pair of callbacks marking when a wheel's scrolling begins and ends.
 */
package com.raldelor.jiuban.widget.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
