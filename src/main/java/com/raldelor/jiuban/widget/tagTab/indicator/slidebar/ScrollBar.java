package com.raldelor.jiuban.widget.tagTab.indicator.slidebar;

import android.view.View;

/**
 * The marker an Indicator draws under (or behind) the selected tab.
 */
public interface ScrollBar {

    enum Gravity {
        TOP,
        BOTTOM,
        CENTENT,
        /** Centred on the tab and drawn behind the tab views. */
        CENTENT_BACKGROUND
    }

    /**
     * @param tabHeight height of the tab the bar sits on
     * @return height of the bar
     */
    int getHeight(int tabHeight);

    /**
     * @param tabWidth width of the tab the bar sits on
     * @return width of the bar
     */
    int getWidth(int tabWidth);

    /**
     * The view drawn as the bar; the indicator sizes and positions it.
     */
    View getSlideView();

    Gravity getGravity();
}
