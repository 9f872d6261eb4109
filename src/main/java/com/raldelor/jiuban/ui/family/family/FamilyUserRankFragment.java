/*
 * Hosts the family ranking screen: three FamilyUserRankListFragment pages (active, charm,
 * contribute) in a ViewPager with a tab strip, and an action-bar segment control that picks a rank
 * type. The segment choice is written into the shared FamilyLogic through setRankType, and then
 * every page is told to reload its first page. titleContainer and viewContainer are filled in the
 * same order and read by the same index in the pager adapter. A menu item opens a rules page in a
 * web browser, with taps throttled.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.SegmentControlView;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class FamilyUserRankFragment extends ActionBarFragment {
    private static final String TAG = "FamilyUserRankFragment";

    private static final int MIN_CLICK_DELAY_TIME = 500;     //500毫秒内按钮无效
    /**
     * Static, so it is shared by every instance of this fragment and survives recreation. Because
     * it starts at 0, the first tap always passes the check.
     */
    private static long lastClickTime = 0;

    private FamilyLogic familyLogic;
    private ArrayList<String> titleContainer = new ArrayList<>();
    private ArrayList<Fragment> viewContainer = new ArrayList<>();
    @BindView(R.id.vp_viewpager) ViewPager vp_viewpager;
    @BindView(R.id.tab) PagerSlidingTabStrip tab;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        // The segment labels come from a string array, and their order must match the index
        // mapping in onSegmentChangedListener.
        getSupportActionBar().setSegmentTitle(getResources().getStringArray(R.array.segment_control_array_ranklist));

        getSupportActionBar().getSegmentView().setOnSegmentChangedListener(onSegmentChangedListener);

        inject(this, view);
        setHasOptionsMenu(true);
        familyLogic = getLogic(FamilyLogic.class);
        // Rank type 1 is the value the listener sets for segment index 0.
        familyLogic.setRankType(1);

        initPager();
        return view;
    }

    private void initPager() {
        tab.setBackgroundResource(R.color.white);
        tab.setTextColorResource(R.color.txt_99);
        tab.setLightTextColorResource(R.color.tab_title_text_light);
        tab.setIndicatorTextColor(true);
        tab.setIndicatorHeight(BasicUiUtils.dip2px(getContext(),10.0f));
        tab.setIndicatorColorResource(R.color.tab_indicator);
        tab.setShouldExpand(true);
        tab.setTextSize(BasicUiUtils.dip2px(getContext(),17.0f));
        tab.setUnderlineHeight(2);
        tab.setUnderlineColorResource(R.color.tab_underline);
        tab.setIndicatorinFollower(true);
        tab.setSelectedTextColor(getResources().getColor(R.color.tab_indicator));
        tab.setDividerColor(-1);

        // The order in which pages are added here defines the tab order, and it must match the
        // titles added below.
        viewContainer.add(FamilyUserRankListFragment.newInstance(FamilyEnum.UserRankTypeEnum.ACTIVE.value()));
        viewContainer.add(FamilyUserRankListFragment.newInstance(FamilyEnum.UserRankTypeEnum.CHARM.value()));
        viewContainer.add(FamilyUserRankListFragment.newInstance(FamilyEnum.UserRankTypeEnum.CONTRIBUTE.value()));

        titleContainer.add(getResources().getString(R.string.family_rank_active));
        titleContainer.add(getResources().getString(R.string.family_rank_charm));
        titleContainer.add(getResources().getString(R.string.family_rank_contribute));

        // Pages are child fragments of this one and are managed by its child fragment manager.
        vp_viewpager.setAdapter(new RankPageerAdapter(getChildFragmentManager(),viewContainer));
        tab.setViewPager(vp_viewpager);
        vp_viewpager.setCurrentItem(0);
    }

    private SegmentControlView.OnSegmentChangedListener onSegmentChangedListener = new SegmentControlView.OnSegmentChangedListener() {
        @Override
        public void onSegmentChanged(int index) {
            // Index 0 maps to rank type 1, index 1 maps to 2, and any other index maps to 0.
            if (index == 0) {
                familyLogic.setRankType(1);
            } else if (index == 1) {
                familyLogic.setRankType(2);
            } else {
                familyLogic.setRankType(0);
            }
            // Every page reloads, not just the visible one. A page whose pullToLoadView is still
            // null skips the reload inside updateList.
            for (Fragment fragment : viewContainer) {
                // The cast holds because initPager only ever adds FamilyUserRankListFragment
                // instances.
                FamilyUserRankListFragment rankListFragment = (FamilyUserRankListFragment) fragment;
                rankListFragment.updateList();
            }
        }
    };

    public class RankPageerAdapter extends FragmentPagerAdapter{

        ArrayList<Fragment> list;

        public RankPageerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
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
            // Titles come from the outer titleContainer rather than from list, so both must have
            // an entry for each position.
            return titleContainer.get(position);
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only logs; no menu is inflated here.
        Logger.info(TAG, "FamilyUserRankFragment::onCreateOptionsMenu");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.info(TAG, "FamilyUserRankFragment::onOptionsItemSelected");
        long currentTime = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted tap go straight to super without action. For
        // example, after an accepted tap at 1000 ms, a tap at 1300 ms is dropped and a tap at 1500
        // ms passes, because a dropped tap leaves lastClickTime at 1000.
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) return super.onOptionsItemSelected(item);
        lastClickTime = currentTime;
        int menuItemId = item.getItemId();
        if(menuItemId == R.id.action_user_rank_detail) {
            UIHelper.startWebBrowser(getContext(),"http://app.example/family_rank_rule.html","家族排行榜规则说明");
        }
        return super.onOptionsItemSelected(item);
    }

}
