package com.raldelor.jiuban.widget.tagTab.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.jiuban.widget.tagTab.indicator.Indicator;

/**
 * Blends a tab's text color from the unselected to the selected color as the tab becomes
 * selected. The tab view is the TextView itself or a group containing one.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF888888;

    public OnTransitionTextListener() {
    }

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = getTextView(view);
        if (textView != null) {
            textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    protected TextView getTextView(View tabItemView) {
        if (tabItemView instanceof TextView) {
            return (TextView) tabItemView;
        }
        if (tabItemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabItemView;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = getTextView(group.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    private static int blend(int from, int to, float percent) {
        float p = Math.max(0f, Math.min(1f, percent));
        int a = (int) (((from >>> 24) & 0xff) + ((((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * p));
        int r = (int) (((from >> 16) & 0xff) + ((((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * p));
        int g = (int) (((from >> 8) & 0xff) + ((((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * p));
        int b = (int) ((from & 0xff) + (((to & 0xff) - (from & 0xff)) * p));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
