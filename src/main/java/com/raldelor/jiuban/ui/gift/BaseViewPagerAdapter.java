/*
 * Serves a fixed list of fragments as ViewPager pages, with optional tab titles taken by the same
 * index.
 */
package com.raldelor.jiuban.ui.gift;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The empty list is replaced by the one passed to the constructor, so the caller's list is
     * what gets paged.
     */
    List<Fragment> mFragments =new ArrayList<>();
    String[] mtitles;
    public BaseViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Without titles, getPageTitle returns null for every page.
        this(fm, fragments,null);
    }

    /**
     * 构造
     * @param fm
     * @param fragments
     * @param titles  tab标题数组
     */
    public BaseViewPagerAdapter(FragmentManager fm, List<Fragment> fragments,String[] titles) {
        super(fm);
        mFragments = fragments;
        mtitles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When a titles array is given, it must be at least as long as the fragment list, or
        // asking for a later page's title throws.
        return mtitles == null ? null : mtitles[position];
    }
}
