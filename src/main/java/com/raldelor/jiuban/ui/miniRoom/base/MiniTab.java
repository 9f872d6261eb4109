package com.raldelor.jiuban.ui.miniRoom.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;

/**
 * A tab of the mini chat room: a radio button (layout view_mini_tab, RadioButton R.id.tab) added
 * to the tab panel, with the icon drawn above the title, and the page stack of BaseMiniTab.
 */
public class MiniTab extends BaseMiniTab {

    public MiniTab(LayoutInflater infl, ViewGroup menuTab, String title, BaseMiniView target, int imgRes) {
        super(R.layout.view_mini_tab, infl, menuTab, title, target);
        if (imgRes != 0) {
            mRadio.setCompoundDrawablesWithIntrinsicBounds(0, imgRes, 0, 0);
        }
    }
}
