/*
 * Text-based item source: an item count, item strings by index, and a maximum-length value.
 */
package com.raldelor.jiuban.widget.wheel;

public interface WheelAdapter {
    int getItemsCount();
    
    String getItem(int index);
    
    int getMaximumLength();
}
