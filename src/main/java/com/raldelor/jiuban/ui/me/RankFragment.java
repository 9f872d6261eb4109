/*
 * Shows the ranking screen as a tab strip over a ViewPager of four RankListFragment pages, with a
 * segment control in the action bar that switches the rank type. Creating the view sets the
 * segment titles and listener, binds the views, gets RankLogic with a starting rank type, and then
 * builds the pager. When the segment changes, the chosen type is written to RankLogic and then
 * every page is told to reload, so each page's new query runs after the type is updated. A menu
 * item with id action_desc opens a dialog describing the ranking.
 */
package com.raldelor.jiuban.ui.me;

import android.graphics.Color;
import android.os.Bundle;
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

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBar;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.logic.RankLogic;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.widget.SegmentControlView;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class RankFragment extends ActionBarFragment {
    private String TAG = "RankFragment";

    private RankLogic rankLogic;

    ViewPager vp_rank_viewpager;
    PagerSlidingTabStrip rank_tab;

    /**
     * Page titles, kept parallel to viewContainer: the title at index i labels the fragment at
     * index i, because getPageTitle reads this list by pager position.
     */
    private ArrayList<String> titleContainer = new ArrayList<>();
    /**
     * Pager pages in display order. Every entry must be a RankListFragment, because the segment
     * listener casts each one.
     */
    private ArrayList<Fragment> viewContainer = new ArrayList<>();
    private SegmentControlView.OnSegmentChangedListener onSegmentChangedListener = new SegmentControlView
            .OnSegmentChangedListener() {
        @Override
        public void onSegmentChanged(int segmentIndex) {
            // Maps segment position to rank type: 0 gives CONTRIBUTE (1), 1 gives FAMILY (2), and
            // any other index, such as 2, falls through to CHARM (0).
            if (segmentIndex == 0) {
                rankLogic.setRankType(RankListFragment.CONTRIBUTE);
            } else if (segmentIndex == 1) {
                rankLogic.setRankType(RankListFragment.FAMILY);
            } else {
                rankLogic.setRankType(RankListFragment.CHARM);
            }
            // The type is set before any page reloads, so each refresh sees the new value.
            // updateList does nothing for a page whose view has not been created yet.
            for (Fragment fragment : viewContainer) {
                RankListFragment rankListFragment = (RankListFragment) fragment;
                rankListFragment.updateList();
            }
        }
    };

    public RankFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setSegmentTitle(getResources().getStringArray(R.array.segment_control_array_ranklist));
        actionBar.getSegmentView().setOnSegmentChangedListener(onSegmentChangedListener);

        setHasOptionsMenu(true);
        // Views must be bound before initPager runs, because it configures the bound tab strip and
        // pager.
        inject(this, view);
        rankLogic = getLogic(RankLogic.class);
        // 1 is the value of RankListFragment.CONTRIBUTE, the same type that segment 0 selects.
        rankLogic.setRankType(1);
        initPager();
        return view;
    }

    private void initPager() {
        rank_tab.setBackgroundResource(R.color.white);
        rank_tab.setTextColorResource(R.color.txt_99);
        rank_tab.setLightTextColorResource(R.color.tab_indicator);
        rank_tab.setIndicatorTextColor(true);
        // Indicator height and text size are converted from dp to pixels for the device density.
        rank_tab.setIndicatorHeight(BasicUiUtils.dip2px(getContext(),10));
        rank_tab.setIndicatorColorResource(R.color.tab_indicator);
        rank_tab.setShouldExpand(true);
        rank_tab.setTextSize(BasicUiUtils.dip2px(getContext(),17));
        rank_tab.setUnderlineHeight(2);
        rank_tab.setUnderlineColorResource(R.color.tab_underline);
        rank_tab.setIndicatorinFollower(true);
        rank_tab.setSelectedTextColor(getResources().getColor(R.color.tab_indicator));
        rank_tab.setDividerColor(Color.WHITE);

        // This guard stops the lists from doubling when the view is created again on the same
        // fragment instance, which would otherwise give eight pages and eight titles.
        if (viewContainer.isEmpty()) {
            // Pages run charm, contribute, room, family, and the titles below follow the same
            // order.
            viewContainer.add(RankListFragment.newInstance(RankListFragment.CHARM));
            viewContainer.add(RankListFragment.newInstance(RankListFragment.CONTRIBUTE));
            viewContainer.add(RankListFragment.newInstance(RankListFragment.ROOM));
            viewContainer.add(RankListFragment.newInstance(RankListFragment.FAMILY));

            titleContainer.add(getString(R.string.rank_charm));
            titleContainer.add(getString(R.string.rank_contribute));
            titleContainer.add(getString(R.string.rank_room));
            titleContainer.add(getString(R.string.rank_family));
        }

        // The child fragment manager scopes the page fragments to this fragment.
        vp_rank_viewpager.setAdapter(new rankPagerAdapter(getChildFragmentManager(),
                viewContainer));
        rank_tab.setViewPager(vp_rank_viewpager);
        vp_rank_viewpager.setCurrentItem(0);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog is shown, but the event still goes to super, so this method does not itself
        // report the item as consumed.
        if (item.getItemId() == R.id.action_desc) {
            showRankDescDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showRankDescDialog() {
        new ConfirmDialog.Builder().setPositiveText(R.string.rank_i_known).setMessage(R.string.rank_desc_text)
                .build().show(this);
    }

    /**
     * Pager adapter over the given fragment list. It keeps a reference to that list, not a copy,
     * and reads titles from the outer titleContainer at the same position.
     */
    public class rankPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public rankPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override public int getCount() {
            return list.size();
        }

        @Override public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override public CharSequence getPageTitle(int position) {
            return titleContainer.get(position);
        }
    }
}
