/*
 * Hosts two tabs of bonus records, received then sent, in a ViewPager under a styled
 * PagerSlidingTabStrip. Each tab is a FamilyBonusRecordListFragment built with its record-type
 * value. titleContainer and viewContainer are filled in the same order, so index i names page i.
 * RankPagerAdapter takes its pages from the list passed in and its titles from the outer
 * titleContainer.
 */
package com.raldelor.jiuban.ui.family.family;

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
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 *  红包记录
 */

public class FamilyBonusRecordFragment extends ActionBarFragment {
    private static final String TAG = FamilyBonusRecordFragment.class.getSimpleName();

    private ArrayList<String> titleContainer = new ArrayList<String>();
    private ArrayList<Fragment> viewContainer = new ArrayList<Fragment>();
    /**
     * Read from the intent extra "FID", or 0 when absent.
     */
    private int familyID;

    /*View*/
    ViewPager vp_viewpager;
    PagerSlidingTabStrip tab;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        inject(this, view);
        setHasOptionsMenu(true);
        setTitle(R.string.family_bonus_record_title);
        familyID = getActivity().getIntent().getIntExtra("FID", 0);
        initPager();
        return view;
    }



    private void initPager() {
        //tab部分，包含背景、字体颜色、字体大小
        tab.setBackgroundResource(R.color.white);
        tab.setTextColorResource(R.color.txt_99);
        tab.setLightTextColorResource(R.color.tab_title_text_light);
        tab.setIndicatorTextColor(true);
        // Indicator height and text size are converted from dp to pixels, while the underline
        // height of 2 is passed as a raw value.
        tab.setIndicatorHeight(BasicUiUtils.dip2px(getContext(), 10));
        tab.setIndicatorColorResource(R.color.tab_indicator);
        tab.setShouldExpand(true);
        tab.setTextSize(BasicUiUtils.dip2px(getContext(), 17));
        tab.setUnderlineHeight(2);
        tab.setUnderlineColorResource(R.color.tab_underline);
        tab.setIndicatorinFollower(true);
        tab.setSelectedTextColor(getResources().getColor(R.color.tab_indicator));
        tab.setDividerColor(getResources().getColor(android.R.color.white));

        // Both lists are instance fields that outlive a view, so they are cleared first; if
        // onCreateView runs again, each list still holds exactly two entries instead of four.
        viewContainer.clear();
        titleContainer.clear();
        // Order matters: received is page 0 and sent is page 1, matching the title order below.
        viewContainer.add(FamilyBonusRecordListFragment.newInstance(FamilyEnum.BonusRecordType.RECV.value()));
        viewContainer.add(FamilyBonusRecordListFragment.newInstance(FamilyEnum.BonusRecordType.SEND.value()));
        titleContainer.add(getString(R.string.family_bonus_record_recv));
        titleContainer.add(getString(R.string.family_bonus_record_send));
        //pager部分
        vp_viewpager.setAdapter(new RankPagerAdapter(getChildFragmentManager(), viewContainer));
        // Called after setAdapter so the strip's pager already has both pages and titles; page 0,
        // the received tab, is then selected.
        tab.setViewPager(vp_viewpager);
        vp_viewpager.setCurrentItem(0);
    }

    /**
     * The page count comes from the list passed in, but getPageTitle indexes titleContainer, so
     * both lists must stay the same length.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list;

        public RankPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleContainer.get(position);
        }
    }
}
