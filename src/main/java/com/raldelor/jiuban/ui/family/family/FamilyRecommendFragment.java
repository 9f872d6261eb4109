/*
 * Shows three recommendation list pages in a ViewPager with a styled tab strip above them, and
 * offers a create-family action in the toolbar. onCreateView inflates and binds the views, sets
 * the FamilyLogic rank type to 1, and then calls initPager. initPager builds one
 * FamilyRecommendListFragment per RecommendType (ALL, GAME, INTENT) and a title for each, in
 * matching order. The inner adapter takes pages from the shared page list and titles from the
 * outer title list by the same index. The fragment is registered with NotificationCenter only
 * between onResume and onPause, and onDestroyView empties both lists.
 */
package com.raldelor.jiuban.ui.family.family;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import butterknife.BindView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.main.MainActivity;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class FamilyRecommendFragment extends ActionBarFragment implements MainActivity.NoticeMenuChanger {

    private static final String TAG = "FamilyRecommendFragment";

    @BindView(R.id.vp_viewpager)
    ViewPager vp_viewpager;
    @BindView(R.id.tab)
    PagerSlidingTabStrip tab;

    private FamilyLogic familyLogic;

    /**
     * titleContainer and viewContainer must stay index-aligned: page i shows viewContainer[i]
     * under the label titleContainer[i].
     */
    private ArrayList<String> titleContainer = new ArrayList<>();
    private ArrayList<Fragment> viewContainer = new ArrayList<>();

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the 1000 ms click throttle is shared by every instance of this fragment, not kept
     * per instance.
     */
    private static long lastClickTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        // Fills the @BindView fields; it must run before initPager, which uses tab and
        // vp_viewpager.
        inject(this, rootView);
        setHasOptionsMenu(true);
        familyLogic = getLogic(FamilyLogic.class);
        familyLogic.setRankType(1);
        initPager();
        return rootView;
    }

    private void initPager() {
        tab.setBackgroundResource(R.color.white);
        tab.setTextColorResource(R.color.txt_99);
        tab.setLightTextColorResource(R.color.tab_title_text_light);
        tab.setIndicatorTextColor(true);
        // Indicator height and text size are given in dp and converted to pixels for the current
        // screen density.
        tab.setIndicatorHeight(BasicUiUtils.dip2px(getContext(), 10));
        tab.setIndicatorColorResource(R.color.tab_indicator);
        tab.setShouldExpand(true);
        tab.setTextSize(BasicUiUtils.dip2px(getContext(), 17));
        tab.setUnderlineHeight(2);
        tab.setUnderlineColorResource(R.color.tab_underline);
        tab.setIndicatorinFollower(true);
        tab.setSelectedTextColor(getResources().getColor(R.color.tab_indicator));
        tab.setDividerColor(Color.WHITE);

        // Pages are added in the same order as the titles below; reordering one group without the
        // other mislabels the tabs.
        viewContainer.add(FamilyRecommendListFragment.newInstance(FamilyEnum.RecommendType.ALL.value()));
        viewContainer.add(FamilyRecommendListFragment.newInstance(FamilyEnum.RecommendType.GAME.value()));
        viewContainer.add(FamilyRecommendListFragment.newInstance(FamilyEnum.RecommendType.INTENT.value()));
        titleContainer.add(getResources().getString(R.string.family_recommend_entertaiment));
        titleContainer.add(getResources().getString(R.string.family_recommend_game));
        titleContainer.add(getResources().getString(R.string.family_recommend_intend));

        // The child fragment manager nests the pages in this fragment. The adapter holds the same
        // list instance, so clearing viewContainer also empties the adapter.
        vp_viewpager.setAdapter(new RecommendPageerAdapter(getChildFragmentManager(), viewContainer));
        // The strip is attached after the adapter is set, so it can read the page count and
        // titles.
        tab.setViewPager(vp_viewpager);
        vp_viewpager.setCurrentItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.info(TAG, "FamilyRecommendFragment::onOptionsItemSelected");
        long currentTime = System.currentTimeMillis();
        // Example: clicks at t=5000 and t=5600 ms mean the second is ignored (600 < 1000), and a
        // click at t=6000 passes. The super call runs either way.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            if (item.getItemId() == R.id.action_create_family) {
                UIHelper.startFamilyCreateActivity(getContext());
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lists live on the fragment instance, so a recreated view calls initPager again.
        // Without these clears that call would append three more pages and titles.
        titleContainer.clear();
        viewContainer.clear();
    }


    class RecommendPageerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public RecommendPageerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return list.get(pos);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the outer titleContainer rather than from list, so both lists must
            // have the same size.
            return titleContainer.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so this fragment observes nothing while paused.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onToolBarMenuChange(Toolbar toolbar) {
        toolbar.setTitle("推荐家族");
        // Shows only the create-family item and hides all others, comparing each item by identity
        // with the one found by id. If no item has that id, findItem returns null and every item
        // is hidden.
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            if (toolbar.getMenu().getItem(i) == toolbar.getMenu().findItem(R.id.action_create_family)) {
                toolbar.getMenu().getItem(i).setVisible(true);
            } else {
                toolbar.getMenu().getItem(i).setVisible(false);
            }
        }
    }
}
