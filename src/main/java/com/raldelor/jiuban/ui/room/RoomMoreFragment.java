/*
 * Hosts the room's extra pages: online members at position 0, the rank list at 1 and, only for
 * room admins, the manager list at 2. The segment control and the ViewPager are kept in step, and
 * selecting a page reloads that page's list. InitViewPager adds or removes the manager page and
 * swaps the tab texts to match the user's current admin state. It runs when the view is created,
 * when the user's room level changes and from updateList.
 */
package com.raldelor.jiuban.ui.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.base.BaseFragmentPagerAdapter;
import com.raldelor.jiuban.base.BaseOnPageChangeListener;
import com.raldelor.jiuban.ui.room.logic.RoomPermission;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.widget.SegmentControlView;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.ArrayList;

public class RoomMoreFragment extends ActionBarFragment implements
        RoomCallback.MyRoomLevelChanged {

    private static final String TAG = "RoomMoreFragment";

    @BindView(R.id.scvTabe) SegmentControlView scvTab;
    @BindView(R.id.viewpager) ViewPager viewpager;

    /**
     * Backing list for the pager adapter; InitViewPager changes it in place and then notifies the
     * adapter.
     */
    private ArrayList<Fragment> fragmentList;
    private BaseFragmentPagerAdapter adapter;
    /**
     * Both member fragments are created up front; the manager one is kept while it is out of the
     * pager so it can be added back.
     */
    private RoomMemberFragment roomMemberFragment, roomManagerFragment;
    private RoomRankFragment roomRankFragment;
    private String[] adminTabs,normalTabs;

    public static RoomMoreFragment newInstance() {
        return new RoomMoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_more, container, false);
        inject(this, view);
        // Both tab sets are read before initView because InitViewPager picks one of them by admin
        // state.
        adminTabs = getResources().getStringArray(R.array.segment_room_more);
        normalTabs = getResources().getStringArray(R.array.segment_room_more_lite);
        initView();
        return view;
    }

    public void initView() {
        Logger.info(TAG, "RoomMoreFragment::initView");
        roomMemberFragment = RoomMemberFragment.newInstance(RoomMemberFragment.ROOM_MEMBER_ONLINE);
        roomManagerFragment = RoomMemberFragment.newInstance(RoomMemberFragment.ROOM_MEMBER_MANAGER);
        roomRankFragment = RoomRankFragment.newInstance();
        fragmentList = new ArrayList<>();
        fragmentList.add(roomMemberFragment);
        fragmentList.add(roomRankFragment);
        // The adapter is given the activity's fragment manager, not this fragment's child manager.
        adapter = new BaseFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new BaseOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 2 exists only for admins, so the last branch is the manager list.
                if (position == 0) {
                    //更新成员列表
                    Logger.info(TAG, "RoomMoreFragment::onPageSelected 0");
                    roomMemberFragment.updateMemberList();
                } else if (position == 1) {
                    roomRankFragment.updateRankList();
                } else {
                    Logger.info(TAG, "RoomMoreFragment::onPageSelected 1");
                    roomManagerFragment.updateMemberList();
                }
            }
        });
        // Tab taps switch pages without animation; the null check skips a tap that arrives while
        // viewpager is not bound.
        scvTab.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int index) {
                if (viewpager != null)
                    viewpager.setCurrentItem(index, false);
            }
        });
        // The control is tied to the pager and then set to the first tab, matching
        // setCurrentItem(0) above.
        scvTab.setViewPager(viewpager);
        scvTab.setSelectedIndex(0);
        InitViewPager();
    }

    public void InitViewPager() {
        Logger.info(TAG, "RoomMoreFragment::InitViewPager");
        // The size checks make repeated calls harmless: the manager page is added only when
        // exactly two pages exist and removed only when exactly three do. Either change returns
        // the pager to page 0.
        if (RoomPermission.getInstance().isRoomAdmin() && fragmentList.size() == 2) {
            Logger.info(TAG, "RoomMoreFragment::InitViewPager add roomManagerFragment");
            fragmentList.add(roomManagerFragment);
            adapter.notifyDataSetChanged();
            viewpager.setCurrentItem(0);
        } else if (!RoomPermission.getInstance().isRoomAdmin() && fragmentList.size() == 3) {
            Logger.info(TAG, "RoomMoreFragment::InitViewPager remove roomManagerFragment");
            fragmentList.remove(2);
            adapter.notifyDataSetChanged();
            viewpager.setCurrentItem(0);
        }

        // Tab texts follow the same admin check: admins get adminTabs when fewer than three
        // segments show, and others get normalTabs unless exactly two show.
        if(RoomPermission.getInstance().isRoomAdmin()){
            if(scvTab.getCount()<3)
                scvTab.setTexts(adminTabs);
        }else{
            if(scvTab.getCount()!=2){
                scvTab.setTexts(normalTabs);
            }
        }
    }

    @Override
    public void onMyRoomLevelChanged(int level) {
        Logger.info(TAG, "RoomMoreFragment::onMyRoomLevelChanged");
        InitViewPager();
    }

    /**
     * Returns early until the view and the page list exist. After the pages are matched to the
     * admin state, only the current page reloads; any position past 1 is the manager page.
     */
    public void updateList() {
        Logger.info(TAG, "RoomMoreFragment::updateList");
        if(viewpager == null || fragmentList == null)
            return;
        InitViewPager();
        if (viewpager.getCurrentItem() == 0 ) {
            if(fragmentList.size() > 0){
                Logger.info(TAG,"RoomMoreFragment::updateList roomMemberFragment");
                roomMemberFragment.updateMemberList();
            }
        } else if(viewpager.getCurrentItem() == 1){
            if (fragmentList.size() > 1) {
                roomRankFragment.updateRankList();
            }
        } else {
            if (roomManagerFragment != null && fragmentList.size() > 1) {
                Logger.info(TAG, "RoomMoreFragment::updateList roomManagerFragment");
                roomManagerFragment.updateMemberList();
            }
        }
    }
}
