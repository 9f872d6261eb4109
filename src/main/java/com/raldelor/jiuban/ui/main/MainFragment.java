/*
 * Drives the home screen: a banner carousel, a tab strip of room-category pages, a horizontal
 * star-room list, a strip of followed live rooms, and a floating shortcut back to the room the
 * user is in. onCreateView binds the views and fetches the logic objects, then renders cached
 * room-list info through onMainInfo or shows a loading dialog instead. The many callback methods
 * it implements update those views as results arrive. They share mainList, which backs the tabs, a
 * static click timestamp that debounces buttons and banner taps together, and a loading dialog
 * that dismisses itself after five seconds.
 */
package com.raldelor.jiuban.ui.main;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.FollowLiveList;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.RoomListInfo;
import com.raldelor.jiuban.api.bean.RoomListResult;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.FragmentPagerFragment;
import com.raldelor.jiuban.feedback.FeedBackHelper;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.GameGiftPackLogic;
import com.raldelor.jiuban.logic.LBSInfoLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.RelationLogic;
import com.raldelor.jiuban.logic.RoomListLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.logic.callback.RelationCallback;
import com.raldelor.jiuban.logic.callback.RoomCardCallback;
import com.raldelor.jiuban.logic.callback.RoomListCallback;
import com.raldelor.jiuban.logic.gamespace.GameSpaceCallback;
import com.raldelor.jiuban.logic.gamespace.GameSpaceInstall;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.callback.IMLoginCallback;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.ui.adapter.FollowLiveAdapter;
import com.raldelor.jiuban.ui.adapter.RoomListAdapter;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.game.GameGroupCallback;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.openim.custom.CustomSampleHelper;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.RoundedImageView;
import com.raldelor.jiuban.widget.banner.Banner;
import com.raldelor.jiuban.widget.banner.BannerAdapter;
import com.raldelor.jiuban.widget.tagTab.indicator.IndicatorViewPager;
import com.raldelor.jiuban.widget.tagTab.indicator.ScrollIndicatorView;
import com.raldelor.jiuban.widget.tagTab.indicator.slidebar.DrawableBar;
import com.raldelor.jiuban.widget.tagTab.indicator.slidebar.ScrollBar;
import com.raldelor.jiuban.widget.tagTab.indicator.transition.OnTransitionTextListener;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.crash.CrashHelper;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.MySwipeRefreshLayout;
import com.galnoro.util.VUiKit;
import com.handmark.pulltorefresh.library.PullRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class MainFragment extends ActionBarFragment
        implements SimpleJoinRoomImp.OnJoinRoomFailedListener,
        RoomCallback.RoomKickOut, RoomCallback.HeartTimeOut,
        RoomListCallback.LoadRoomListComplete, RoomCardCallback.RoomCardItem,
        RoomListCallback.MainInfo, GameGroupCallback.GameInfoResult, GameSpaceCallback.ready,
        NoticeCallback.NoticeInfo, FeedBackHelper.FeedBack, IMLoginCallback.LoginResult,
        RelationCallback.FollowLive, RoomListCallback.LoadStarRoom {

    private static final String TAG = "MainFragment";
    /**
     * Static, so it is shared by every instance and by both onButtonsClick and the banner
     * listener; any tap within 500 ms of the last accepted tap is dropped.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500; //毫秒

    /**
     * Room categories behind TabAdapter, one tab and one page per entry; onMainInfo refills this
     * same list object so the adapter sees the new contents.
     */
    private List<RoomListInfo.RoomEntity> mainList = new ArrayList<>();

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @BindView(R.id.tab_indicator)
    ScrollIndicatorView tabIndicator;
    @BindView(R.id.banner_container)
    Banner mBanner;
    @BindView(R.id.room_pager)
    ViewPager roomPager;
    @BindView(R.id.iv_error_line)
    ImageView ivError;
    @BindView(R.id.rl_error_panel)
    RelativeLayout rlErrorPanel;
    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollLayout)
    ScrollableLayout scrollContainer;
    /**
     * Not bound by annotation; onCreateView finds it by its view tag before inject runs.
     */
    PullRefreshRecyclerView followPullToLoadView;
    @BindView(R.id.rv_starRoom)
    RecyclerView starRoomView;
    @BindView(R.id.img_mini_room_avatar)
    CircleImageView imgMiniRoomAvatar;
    @BindView(R.id.rl_mini_room)
    RelativeLayout rlMiniRoom;
    @BindView(R.id.ll_follow_live)
    LinearLayout followLinearLayout;

    private IndicatorViewPager indicatorViewPager;
    private TabAdapter pagerAdapter;
    private LayoutInflater inflate;

    private UserLogic userLogic;
    private SimpleJoinRoomImp joinRoomImp;
    private Runnable loadingRunnable;
    private Handler loadingHandler = new Handler();
    private LoadingDialog loadingDialog;
    private GameSpaceInstall gameSpaceInstall;
    private MainBannerAdapter bannerAdapter;

    private RoomListLogic roomListLogic;
    private FamilyLogic familyLogic;
    private NoticeLogic noticeLogic;
    private GameGiftPackLogic gameGiftPackLogic;
    private GameGroupLogic gameGroupLogic;

    private String origRoomIcon;

    private RelationLogic relationLogic;
    private FollowLiveAdapter mFollowLiveAdapter = new FollowLiveAdapter();

    /**
     * Feeds the horizontal star-room list; its items are replaced in onLoadStarRoomSuccess.
     */
    private RoomListAdapter starRoomAdapter = new RoomListAdapter(4);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "MainFragment::onCreateView");
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Looked up by tag, so the layout must tag this view "my_follow_pullToLoadView", or the
        // cast yields null and initFollow fails.
        followPullToLoadView = (PullRefreshRecyclerView) view
                .findViewWithTag("my_follow_pullToLoadView");
        inject(this, view);
        setHasOptionsMenu(true);
        // Starts the feedback polling chain; the runnable reposts itself every 30 s until
        // onDestroy removes it.
        VUiKit.post(queryFeedbackUnreadCountRun);

        userLogic = getLogic(UserLogic.class);
        roomListLogic = getLogic(RoomListLogic.class);
        gameGroupLogic = getLogic(GameGroupLogic.class);
        gameGiftPackLogic = getLogic(GameGiftPackLogic.class);
        familyLogic = getLogic(FamilyLogic.class);
        noticeLogic = getLogic(NoticeLogic.class);
        relationLogic = getLogic(RelationLogic.class);
        joinRoomImp = new SimpleJoinRoomImp(this);
        // Assumes the host activity is MainActivity; any other host throws ClassCastException
        // here.
        gameSpaceInstall = ((MainActivity)getActivity()).gameSpaceInstall;
        inflate = LayoutInflater.from(getContext());
        getLogic(LBSInfoLogic.class).startLocation();
        UserInfo userInfo = userLogic.getMyUserInfo();
        if (userInfo != null) {
            CrashHelper.setUserId(userInfo.getUserID());
        }
        gameSpaceInstall.queryNewVersion();
        if (userInfo != null) {
            OpenImHelper.setCurUserid(String.valueOf(userInfo.getUserID()));
        }
        CustomSampleHelper.initCustom();

        // A pull reloads the follow strip, the star rooms and the visible category page; with no
        // page created yet it calls LoadRoomListComplete(0) itself so the spinner still stops.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                relationLogic.queryFollowLiveFirstList();
                roomListLogic.queryStarRoomList("", "","");
                RoomCardFragment cardFragment =
                        (RoomCardFragment) pagerAdapter.getCurrentFragment();
                if (cardFragment != null) {
                    cardFragment.updateRoomList();
                } else {
                    LoadRoomListComplete(0);
                }
            }
        });

        // initTabInfo must run before onMainInfo below, since updateTabInfo uses the pager and
        // adapter it creates.
        initTabInfo();
        initFeedBackInfo();
        initFollow();
        initStarRoom();

        // Cached info is shown at once. Otherwise the dialog stays up until LoadRoomListComplete,
        // a failure, or the 5 s timeout hides it.
        RoomListInfo info = roomListLogic.getRoomListInfo();
        if (info != null) {
            onMainInfo(info);
        } else {
            showLoadingDialog();
        }

        return view;
    }

    /**
     * 我关注的列表
     */
    public void initFollow() {
        // Hidden until onFollowLiveListFirst reports at least one entry.
        followLinearLayout.setVisibility(View.GONE);
        followPullToLoadView.setAdapter(mFollowLiveAdapter);
        // Allows loading more from the end; onFollowLiveListMore switches to DISABLED once a page
        // comes back empty.
        followPullToLoadView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        relationLogic.queryFollowLiveFirstList();
    }

    private void initStarRoom() {
        starRoomView.setAdapter(starRoomAdapter);
        // One row, scrolling sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        starRoomView.setLayoutManager(staggeredGridLayoutManager);
        // Same request the pull-to-refresh listener sends.
        roomListLogic.queryStarRoomList("", "","");
    }

    @Override
    public void onMainInfo(RoomListInfo info) {
        Logger.info(TAG, "MainFragment::onMainInfo");
        initBannerPager(info.getBanners());
        // Clear-then-add keeps the list object that TabAdapter reads.
        mainList.clear();
        mainList.addAll(info.getRooms());
        // On the first call this attaches the adapter without dismissing the loading dialog; later
        // calls refresh the tabs and dismiss it.
        updateTabInfo();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ivError.setImageDrawable(null);
        rlErrorPanel.setVisibility(View.GONE);
    }

    @Override
    public void onMainInfoFailed() {
        Logger.info(TAG, "MainFragment::onMainInfoFailed");
        // INVISIBLE keeps the content's layout space while the error panel covers it; tapping the
        // panel retries through onButtonsClick.
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.img_room_load_error);
        ivError.setImageDrawable(drawable);
        rlErrorPanel.setVisibility(View.VISIBLE);
        dismissLoadingDialog();
    }

    @Override
    public void LoadRoomListComplete(int count) {
        Logger.info(TAG, "MainFragment::LoadRoomListComplete");
        // Ends both the pull-to-refresh spinner and the loading dialog shown during the first load
        // or a retry.
        swipeRefreshLayout.setRefreshing(false);
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "MainFragment::onResume");
        super.onResume();
        // joinRoomImp follows the fragment lifecycle: onStart here, onStop in onPause, onDestroy
        // in onDestroy.
        joinRoomImp.onStart();
        // Re-checked on every resume so the shortcut matches RoomLogic's current state.
        updateMiniRoom();
        updateSideButton();
        FeedBackHelper.queryFeedbackUnreadCount();
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "MainFragment::onPause");
        super.onPause();
        joinRoomImp.onStop();
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "MainFragment::onDestroy");
        joinRoomImp.onDestroy();
        VUiKit.removeCallbacks(queryFeedbackUnreadCountRun);
        dismissLoadingDialog();
        // After this, showLoadingDialog cannot post its timeout.
        this.loadingHandler = null;
        super.onDestroy();
    }

    @OnClick({R.id.rl_error_panel, R.id.rl_mini_room,R.id.rl_follow_all})
    void onButtonsClick(View view) {
        // Debounce example: with lastClickTime 1000, a tap at 1300 is dropped (300 < 500) and the
        // stamp stays 1000; a tap at 1600 passes and stores 1600.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curTime;
        } else {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_error_panel:
                // Retry after a failed load: asks for the main info again and brings the dialog
                // back.
                roomListLogic.queryRoomListInfo();
                showLoadingDialog();
                break;
            case R.id.rl_mini_room:
                UIHelper.startRoomActivity(getContext());
                ReportHelp.onEvent(getContext(), "room_enter_miniroom");
                break;
            case R.id.rl_follow_all:
                UIHelper.startFollowerActivity(getContext());
                break;
        }
    }

    @Override
    public void onJoinRoomFailed() {
        Logger.info(TAG, "MainFragment::onJoinRoomFailed");
        // Hides the shortcut, because joinRoomImp reported the join as failed through this
        // listener.
        rlMiniRoom.setVisibility(View.GONE);
    }

    @Override
    public void onHeartTimeOut() {
        // Heartbeat timeout and kick-out both re-read RoomLogic to decide whether the shortcut
        // stays.
        updateMiniRoom();
    }

    @Override
    public void onKickRoomMessage() {
        Logger.info(TAG, "MainFragment::onKickRoomMessage");
        updateMiniRoom();
    }

    @Override
    public void onRoomCardItemClick(Room roomInfo, View view) {
        // Ignores clicks from views built on a different Context than this fragment's, so only
        // cards shown in this host trigger a join.
        if (view.getContext() != getContext()) {
            return;
        }

        joinRoomImp.joinRoom(roomInfo);
    }

    @Override
    public void onGameInfoFailed() {
        Logger.info(TAG, "MainFragment::onGameInfoFailed");
    }

    @Override
    public void onGameInfoSuccess(List<GameGroupInfo.Game> games) {
        Logger.info(TAG, "MainFragment::onGameInfoSuccess");
        updateSideButton();
    }

    @Override
    public void onGameSpaceReady() {
        UIHelper.startGameGiftActivity(getContext());
    }

    private void initFeedBackInfo() {

    }

    /**
     * Sets up the tab strip styling, the tab–pager pairing, and the nested scrolling between the
     * outer layout and the current page.
     */
    private void initTabInfo() {
        tabIndicator.setSplitAuto(false);
        tabIndicator.setBackgroundColor(Color.TRANSPARENT);
        // The highlight spans the full tab width and is a fixed 25dp tall.
        tabIndicator.setScrollBar(new DrawableBar(getContext(), R.drawable.round_tag_selector,
                ScrollBar.Gravity.CENTENT_BACKGROUND) {
            @Override
            public int getWidth(int tabWidth) {
                return tabWidth;
            }

            @Override
            public int getHeight(int tabHeight) {
                return BasicUiUtils.dip2px(MainFragment.this.getContext(), 25);
            }
        });

        int selectColor = getResources().getColor(R.color.xigua_select_color);
        int unselectColor = getContext().getResources().getColor(R.color.xigua_unselect_color);
        // Tab text colour blends between the selected and unselected colours as the pager moves.
        tabIndicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(selectColor, unselectColor));

        // Keeps two pages on each side alive, so nearby category lists are not rebuilt when
        // swiping.
        roomPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(tabIndicator, roomPager);
        // Created here but attached only in updateTabInfo, once mainList has data.
        pagerAdapter = new TabAdapter(getChildFragmentManager());

        //处理嵌套滚动
        scrollContainer.setDraggableView(tabIndicator);
        // The outer layout keeps scrolling only while the current page can; with no page yet it
        // reports false.
        scrollContainer.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                FragmentPagerFragment currentFragment =
                        (FragmentPagerFragment) pagerAdapter.getCurrentFragment();
                return currentFragment != null && currentFragment.canScrollVertically(direction);
            }
        });

        // Hands the leftover fling to the current page so momentum carries into its list.
        scrollContainer.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                FragmentPagerFragment currentFragment =
                        (FragmentPagerFragment)pagerAdapter.getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onFlingOver(y,duration);
                }
            }
        });

        scrollContainer.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // The tabs stay put until the outer scroll passes maxY, then shift by the excess:
                // y=120 with maxY=100 gives 20, and y=80 gives 0.
                float ty = y < maxY ? 0 : y - maxY;
                tabIndicator.setTranslationY(ty);
            }
        });

    }

    private void updateTabInfo() {
        // First call attaches the adapter; later calls only refresh it, which rebuilds all pages
        // because of POSITION_NONE.
        if (indicatorViewPager.getAdapter() == null) {
            indicatorViewPager.setAdapter(pagerAdapter);
        } else {
            indicatorViewPager.notifyDataSetChanged();
            dismissLoadingDialog();
        }
        // First run only: selects the first tab whose type is 1 and clears the flag. If no tab has
        // type 1, the flag stays true and the check repeats on the next update.
        if (PreferencesUtils.getBoolean(getContext(), "first_use_tag", true)) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                int type = pagerAdapter.getType(i);
                if (type == 1) {
                    indicatorViewPager.setCurrentItem(i, false);
                    PreferencesUtils.putBoolean(getContext(), "first_use_tag", false);
                    break;
                }
            }
        }
    }

    /**
     * Builds tabs and pages from mainList. Positions are wrapped with the list size, e.g. position
     * 5 with 3 categories maps to index 2; an empty list gives a count of 0.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mainList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            if (convertView == null) {
                // Reuses the recycled view; the tab_text layout's root must be a TextView for the
                // cast below.
                convertView = inflate.inflate(R.layout.tab_text, container, false);
            }

            int index = position % mainList.size();


            TextView textView = (TextView) convertView;

            textView.setText(mainList.get(index).getName());

            int padding = BasicUiUtils.dip2px(MainFragment.this.getContext(), 15);
            textView.setPadding(padding, 0, padding, 0);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            int index = position % mainList.size();
            int type = mainList.get(index).getType();
            int category = mainList.get(index).getCategory();
            // A new RoomCardFragment per page gets the category's type and category plus the
            // shared joinRoomImp, so card taps join through the same helper.
            return RoomCardFragment.newInstance(type, joinRoomImp, category);
        }


        public int getType(int position) {
            int index = position % mainList.size();
            return mainList.get(index).getType();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager drop and recreate every page on each refresh, so pages never keep an
            // old category.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Banner adapter: the caption text is blanked and each image loads through ImageCache with
     * rounded corners.
     */
    private class MainBannerAdapter extends BannerAdapter<RoomListInfo.Banner> {


        public MainBannerAdapter(List<RoomListInfo.Banner> datas) {
            super(datas);
        }

        @Override
        protected void bindTips(TextView tv, RoomListInfo.Banner bannerInfo) {
            tv.setText("");
        }

        @Override
        public void bindImage(ImageView imageView, RoomListInfo.Banner bannerInfo) {
            try {

                // Expects each banner item view to be a RoundedImageView; a failed cast or load
                // error is logged, and that image stays unset.
                RoundedImageView roundedImageView = (RoundedImageView) imageView;
                roundedImageView.setCornerRadiusDimen(R.dimen.dp_10);

                ImageCache.getInstance().displayImage(bannerInfo.getImg(), imageView,
                        R.drawable.image_placeholder);
            } catch (Exception e) {
                Logger.error("yerr:" + e.getMessage(), e);
            }
        }

        /**
         * Returns null for an out-of-range position instead of throwing; onBannerItemClick stops
         * on null.
         */
        public RoomListInfo.Banner getItemInfo(int position) {
            try {
                return mDataList.get(position);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
    }

    private void onBannerItemClick(int position) {
        RoomListInfo.Banner info = bannerAdapter.getItemInfo(position);
        if (info == null) {
            return;
        }

        String url = info.getUrl();

        // Checks for either scheme anywhere in the URL, not only as a prefix. Matches open the
        // in-app browser with the banner title; other strings go to UIHelper.openUrl.
        if (TextUtils.indexOf(url, "http://", 0)  != -1 ||
                TextUtils.indexOf(url, "https://", 0)  != -1) {
            UIHelper.startWebBrowser(getContext(), url, info.getTitle());
        } else {
            UIHelper.openUrl(getContext(), url);
        }
    }


    private void initBannerPager(List<RoomListInfo.Banner> banners) {
        int width = BasicUiUtils.getScreenPixWidth(getContext());
        // Height is 0.28167 of screen width: a 1080 px screen gives 304.2, truncated to 304.
        double doubleHeight = width * 0.28167;
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        params.height = (int) doubleHeight;
        mBanner.setLayoutParams(params);
        // A new adapter and click listener are installed on every onMainInfo, replacing the
        // previous ones.
        bannerAdapter = new MainBannerAdapter(banners);
        mBanner.setBannerAdapter(bannerAdapter);

        mBanner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Uses the same static stamp as onButtonsClick, so a banner tap within 500 ms of a
                // button tap is ignored.
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curTime;
                    onBannerItemClick(position);
                }
            }
        });
        mBanner.notifyDataHasChanged();
    }

    private void showLoadingDialog() {
        Logger.info(TAG, "MainFragment::showLoadingDialog");
        // Built once and reused; it cannot be cancelled, so only dismissLoadingDialog or the
        // timeout closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder().setShowIcon(false)
                    .setTitle(getString(R.string.room_innfo_loading))
                    .setCancelable(false)
                    .build();
        }
        showDialog(loadingDialog);
        if (loadingRunnable == null) {
            loadingRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissDialog(loadingDialog);
                }
            };
        }
        // Five-second fallback dismissal. Each call posts again; dismissLoadingDialog removes
        // every pending post of this runnable.
        loadingHandler.postDelayed(loadingRunnable, 5000);
    }

    private void dismissLoadingDialog() {
        Logger.info(TAG, "MainFragment::dismissLoadingDialog");
        // With no dialog built yet, there is nothing to dismiss and no timeout to cancel.
        if (loadingDialog != null) {
            dismissDialog(loadingDialog);
            if (loadingRunnable != null) {
                loadingHandler.removeCallbacks(loadingRunnable);
            }
        }
    }

    @Override
    public void onGetNoticeInfo(NoticeMessage.UnreadCountEntity unreadCount) {
        onGetUnreadInfo();
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onError(int code, String msg) {
        // Feedback query errors are only logged.
        Logger.error(TAG, "feedback error code:" + code + ", msg:" + msg);
    }

    @Override
    public void onLoginSuccess() {
        onGetUnreadInfo();
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onFollowLiveListFirst(FollowLiveList followLiveList) {
        // An empty first page hides the strip; otherwise the adapter's items are replaced and the
        // strip is shown.
        if (followLiveList.getAttentionList().size() <= 0) {
            followLinearLayout.setVisibility(View.GONE);
        } else {
            followLinearLayout.setVisibility(View.VISIBLE);
            mFollowLiveAdapter.setItems(followLiveList.getAttentionList());
        }
    }

    @Override
    public void onFollowLiveListMore(FollowLiveList followLiveList) {
        // A non-empty page is appended and keeps pull-to-load on; an empty page disables it, so no
        // further pages are requested.
        if (followLiveList.getAttentionList().size() > 0) {
            mFollowLiveAdapter.addItems(followLiveList.getAttentionList());
            followPullToLoadView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            followPullToLoadView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onFollowLiveListListFail() {

    }

    /**
     * Each run queries the feedback unread count and schedules itself again 30 s later; onResume
     * also queries once directly.
     */
    private Runnable queryFeedbackUnreadCountRun = new Runnable() {
        @Override
        public void run() {
            FeedBackHelper.queryFeedbackUnreadCount();
            VUiKit.postDelayed(30000, queryFeedbackUnreadCountRun);
        }
    };

    private void onGetUnreadInfo() {

    }

    private void updateSideButton() {
        onGetUnreadInfo();
    }

    /**
     * Shows the shortcut while RoomLogic reports the user in a room, with the room image as
     * avatar; otherwise hides it.
     */
    private void updateMiniRoom() {
        Logger.info(TAG, "RoomListFragment::updateMiniRoom");
        RoomLogic roomLogic = RoomLogic.getInstance();
        if (roomLogic.isUserInRoom()) {

            rlMiniRoom.setVisibility(View.VISIBLE);
            RoomInfo roomInfo = roomLogic.getRoomInfo();

            // With no room info, the shortcut stays visible but the avatar is left as it was.
            if (roomInfo == null) {
                return;
            }

            if (!TextUtils.isEmpty(roomInfo.getImg())) {
                // Appends the "_180x180.jpeg" size suffix unless the URL contains the quoted host,
                // which is used unchanged: "x/y" becomes "x/y_180x180.jpeg".
                ImageCache.getInstance().displayImage(roomInfo.getImg()
                        + (roomInfo.getImg().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"), imgMiniRoomAvatar);
            } else {
                imgMiniRoomAvatar.setImageResource(R.drawable.default_face);
            }

        } else {
            rlMiniRoom.setVisibility(View.GONE);
            this.origRoomIcon = null;
        }
    }

    @Override
    public void onLoadStarRoomFailed(String msg) {
        // The failure message is shown as a bottom toast; the list keeps its previous items.
        ToastHelper.toastBottom(getContext(), msg);
    }

    @Override
    public void onLoadStarRoomSuccess(RoomListResult result) {
        // Replaces the whole star-room list with the result's rooms.
        starRoomAdapter.setItems(result.getRooms().getList());
    }
}
