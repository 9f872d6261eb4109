/*
 * Shows two tabs of gift lists in a ViewPager under a styled PagerSlidingTabStrip. initPager
 * builds two MyGiftListFragment instances, created with 0 and 1, and keeps their titles in a
 * parallel list. The pager adapter serves the fragment and the title at the same index, so both
 * lists must keep the same length and order.
 */
package com.raldelor.jiuban.ui.me.income;

import android.graphics.Color;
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

public class MyGiftFragment extends ActionBarFragment{
    private static final String TAG = "MyGiftFragment";
    ViewPager vp_gift_viewpager;
    PagerSlidingTabStrip gift_tab;



    /**
     * This list runs parallel to viewContainer: the title at index i labels the fragment at index
     * i, so 0 labels the list created with 0.
     */
    private ArrayList<String> titleContainer = new ArrayList<>();
    private ArrayList<Fragment> viewContainer = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        getSupportActionBar().setTitle(R.string.my_gift);
        setHasOptionsMenu(true);
        // inject fills the pager and tab fields, so it must run before initPager.
        inject(this, view);

        initPager();
        return view;
    }

    private void initPager() {
        gift_tab.setBackgroundResource(R.color.white);
        gift_tab.setTextColorResource(R.color.txt_99);
        gift_tab.setLightTextColorResource(R.color.tab_title_text_light);
        gift_tab.setIndicatorTextColor(true);
        // Indicator height and text size are given in dp and converted to pixels with dip2px. The
        // underline height of 2 is passed without conversion.
        gift_tab.setIndicatorHeight(BasicUiUtils.dip2px(getContext(), 10));
        gift_tab.setIndicatorColorResource(R.color.tab_indicator);
        gift_tab.setShouldExpand(true);
        gift_tab.setTextSize(BasicUiUtils.dip2px(getContext(), 17));
        gift_tab.setUnderlineHeight(2);
        gift_tab.setUnderlineColorResource(R.color.tab_underline);
        gift_tab.setIndicatorinFollower(true);
        gift_tab.setSelectedTextColor(getResources().getColor(R.color.tab_indicator));
        gift_tab.setDividerColor(Color.WHITE);
        // The lists are fields, so without these clears a second onCreateView for the same
        // fragment would add a second pair of tabs.
        viewContainer.clear();
        titleContainer.clear();
        viewContainer.add(MyGiftListFragment.newInstance(0));
        viewContainer.add(MyGiftListFragment.newInstance(1));
        titleContainer.add("收到礼物");
        titleContainer.add("送出礼物");
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        vp_gift_viewpager.setAdapter(
            new giftPageerAdapter(getChildFragmentManager(), viewContainer));
        gift_tab.setViewPager(vp_gift_viewpager);
        vp_gift_viewpager.setCurrentItem(0);
    }

    /**
     * The class is inner rather than static so that getPageTitle can read the enclosing fragment's
     * titleContainer. getItem returns the prebuilt fragments instead of creating new ones.
     */
    public class giftPageerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public giftPageerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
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
            // This indexes the outer title list, so a position with no title throws
            // IndexOutOfBoundsException.
            return titleContainer.get(position);
        }
    }
}
