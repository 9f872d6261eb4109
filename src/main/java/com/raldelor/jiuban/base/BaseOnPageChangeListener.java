package com.raldelor.jiuban.base;

import android.support.v4.view.ViewPager;

/**
 * ViewPager.OnPageChangeListener with empty bodies, so users override only what they need.
 */
public abstract class BaseOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
