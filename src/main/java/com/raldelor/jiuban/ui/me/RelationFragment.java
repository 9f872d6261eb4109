/*
 * Shows friend, fans and follow lists as three RelationListFragment pages under a tab strip,
 * opening on the page given by the type extra of the activity intent. Creating the view sets the
 * title, binds the views, creates a room joiner, registers with NotificationCenter, styles the
 * action bar and status bar white, and then builds the pager. Page clicks arrive through
 * onClickListener, which either enters a room or opens a user's profile. The joiner is started,
 * stopped and destroyed along with this fragment.
 */
package com.raldelor.jiuban.ui.me;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBar;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.holder.RelationLineHolder;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 好友列表
 */

public class RelationFragment extends ActionBarFragment implements RelationLineHolder.RelationClickListener {

    private static final String TAG = "RelationFragment";
    /**
     * These type constants double as pager positions, because the pages are added in this order.
     */
    public static final int FRIEND = 0;
    public static final int FANS = 1;
    public static final int FOLLOW = 2;

    /**
     * Index of the starting page read from the intent. It is 0 (friend) when the extra is absent.
     */
    private int relationType = 0;

    private SimpleJoinRoomImp joinRoomImp;
    public static final String TYPE = "type";
    ViewPager vp_viewpager;
    PagerSlidingTabStrip tab;

    private ArrayList<String> titleContainer = new ArrayList<>();
    private ArrayList<Fragment> viewContainer = new ArrayList<>();

    public RelationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        setTitle(R.string.relation);
        // Views must be bound before initPager uses tab and vp_viewpager.
        inject(this, view);
        joinRoomImp = new SimpleJoinRoomImp(getActivity(), getContext());
        NotificationCenter.INSTANCE.addObserver(this);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundColor(Color.WHITE);
        bar.setTitleColor(R.color.black);
        bar.setTitleStyle(32);
        bar.getBackBtnView().setImageResource(R.drawable.ic_ab_back_black);
        // The status bar colour calls need API level 21. The light-status-bar flag asks for dark
        // icons so they stay visible on the white bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.WHITE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent status flag is cleared because, while it is set, the solid colour
            // set above does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setHasOptionsMenu(true);
        relationType = getActivity().getIntent().getIntExtra(TYPE, 0);
        initPager();
        return view;
    }

    private void initPager() {
        tab.setBackgroundResource(R.color.white);
        tab.setTextColorResource(R.color.txt_99);
        tab.setLightTextColorResource(R.color.tab_title_text_light);
        tab.setIndicatorTextColor(true);
        tab.setSelectedTextColor(getResources().getColor(R.color.tab_indicator));
        tab.setIndicatorHeight(BasicUiUtils.dip2px(getContext(), 10));
        tab.setIndicatorColorResource(R.color.tab_indicator);
        tab.setDividerColor(Color.WHITE);
        tab.setIndicatorinFollower(true);
        tab.setShouldExpand(true);
        tab.setTextSize(BasicUiUtils.dip2px(getContext(), 15));
        tab.setUnderlineHeight(2);
        tab.setUnderlineColorResource(R.color.tab_underline);


        // The lists are cleared first so that a repeated view creation does not add a second set
        // of pages and titles.
        viewContainer.clear();
        titleContainer.clear();
        viewContainer.add(RelationListFragment.newInstance(FRIEND));
        viewContainer.add(RelationListFragment.newInstance(FANS));
        viewContainer.add(RelationListFragment.newInstance(FOLLOW));

        titleContainer.add(getResources().getString(R.string.friend));
        titleContainer.add(getResources().getString(R.string.fans));
        titleContainer.add(getResources().getString(R.string.follow));

        vp_viewpager.setAdapter(new giftPageerAdapter(getActivity().getSupportFragmentManager(), viewContainer));
        tab.setViewPager(vp_viewpager);
        // Example: an intent with type 2 opens the follow page at position 2.
        vp_viewpager.setCurrentItem(relationType);
    }

    @Override
    public void onStart() {
        super.onStart();
        joinRoomImp.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        joinRoomImp.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        joinRoomImp.onDestroy();
    }


    @Override
    public void onClickListener(int roomId, int locked, int userId) {
        // A nonzero roomId means the clicked entry points to a room. A nonzero lock flag then
        // opens the password dialog instead of joining directly. A roomId of 0 opens the profile
        // of userId instead.
        if (roomId != 0) {
            Room room = new Room();
            room.setRoomID(roomId);
            if (locked != 0) {
                UIHelper.startEnterRoomPasswordDialog(getActivity(), room);
            } else {
                joinRoomImp.joinRoom(room);
            }
        } else {
            UIHelper.startProfileActivity(getContext(), userId);
        }
    }

    /**
     * Adapter that holds the fragment list by reference. Titles come from the outer titleContainer
     * at the same position.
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
            return titleContainer.get(position);
        }
    }
}
