/*
 * Shows a titled screen with two swipeable pages of diamond records, received first and sent
 * second, linked to a tab strip. onCreateView inflates the layout and lets inject fill the view
 * fields. initPager then styles the tabs, rebuilds the page and title lists and attaches the
 * adapter. The inner adapter reads fragments from the list it is given and titles from the outer
 * titleContainer, so both lists must keep the same length and order.
 */
package com.raldelor.jiuban.ui.me.income;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class DiamondRecordFragment extends ActionBarFragment {
    ViewPager vp_viewpager;

    PagerSlidingTabStrip tab;

    /**
     * Holds the page titles by position, and each index must match the same index in
     * viewContainer.
     */
    private ArrayList<String> titleContainer = new ArrayList<>();
    private ArrayList<Fragment> viewContainer = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        getSupportActionBar().setTitle(R.string.send_diamond_record);
        setHasOptionsMenu(true);
        // Must run before initPager, which dereferences vp_viewpager and tab.
        inject(this, view);
        initPager();

        return view;
    }

    private void initPager() {
        tab.setBackgroundResource(R.color.white);
        tab.setTextColorResource(R.color.txt_99);
        tab.setLightTextColorResource(R.color.tab_title_text_light);
        tab.setIndicatorTextColor(true);
        tab.setSelectedTextColor(getResources().getColor(R.color.tab_indicator));
        // dip2px turns density-independent units into pixels for the current screen.
        tab.setIndicatorHeight(BasicUiUtils.dip2px(getContext(),10));
        tab.setIndicatorColorResource(R.color.tab_indicator);
        tab.setDividerColor(-1);
        tab.setIndicatorinFollower(true);
        tab.setShouldExpand(true);
        tab.setTextSize(BasicUiUtils.dip2px(getContext(),15));
        tab.setUnderlineHeight(2);
        tab.setUnderlineColorResource(R.color.tab_underline);
        // Clearing first keeps both lists at exactly two entries if the view is created again for
        // the same fragment instance.
        viewContainer.clear();
        titleContainer.clear();
        viewContainer.add(DiamondRecordListFragment.newInstance(DiamondRecordListFragment.RECEIVE_DIAMOND));
        viewContainer.add(DiamondRecordListFragment.newInstance(DiamondRecordListFragment.SEND_DIAMOND));
        titleContainer.add("收到的钻石");
        titleContainer.add("送出的钻石");

        // Pages are managed by this fragment's child fragment manager.
        vp_viewpager.setAdapter(new DiamondPagerAdapter(getChildFragmentManager(), viewContainer));
        tab.setViewPager(vp_viewpager);
        vp_viewpager.setCurrentItem(0);
    }

    /**
     * Serves pages straight from the list passed in. getPageTitle reaches into the enclosing
     * fragment's titleContainer, so the adapter only works as an inner instance of that fragment.
     */
    public class DiamondPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;

        public DiamondPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleContainer.get(position);
        }
    }
}
