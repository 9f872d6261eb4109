/*
 * Shows one category of rooms as a two-column grid that loads the first batch when its view is
 * created and further batches when the user asks for more. Each page is keyed by roomType and
 * category, read from its arguments. The list logic reports results through the LoadRoomList
 * callbacks, and each callback acts only when the type matches, plus the category for successful
 * loads, so a page ignores results meant for another page. After a first load, whether it succeeds
 * or fails, it notifies LoadRoomListComplete observers with roomType. canScrollVertically and
 * onFlingOver let an enclosing scroll container hand scrolling and flings to the list.
 */
package com.raldelor.jiuban.ui.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RoomListResult;
import com.raldelor.jiuban.base.FragmentPagerFragment;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.LBSInfoLogic;
import com.raldelor.jiuban.logic.RoomListLogic;
import com.raldelor.jiuban.logic.callback.LBSCallback;
import com.raldelor.jiuban.logic.callback.RoomListCallback;
import com.raldelor.jiuban.ui.adapter.RoomCardAdapter;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.EmptyLayout;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class RoomCardFragment extends FragmentPagerFragment implements LBSCallback.LocationInfo, RoomListCallback.LoadRoomList {

    private static final String TAG = "RoomCardFragment";

    PullToLoadView pullToLoadView;

    private LBSInfoLogic lbsInfoLogic;

    /**
     * Created with the fragment rather than the view, so it outlives view recreation.
     * onLoadFirstFinished passes it the first batch with setItems, and onLoadMoreFinished passes
     * later batches with addItems.
     */
    private RoomCardAdapter mAdapter = new RoomCardAdapter();
    private SimpleJoinRoomImp joinRoomImp;


    /**
     * Both keys stay 0 when the fragment has no arguments.
     */
    private int roomType = 0;
    private int category = 0;

    private RoomListLogic mainLogic;

    /**
     * Type and category go into the arguments bundle for onCreate to read, while imp is set
     * directly on the field.
     */
    public static RoomCardFragment newInstance(int type, SimpleJoinRoomImp imp, int category) {
        RoomCardFragment ft = new RoomCardFragment();
        ft.joinRoomImp = imp;
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putInt("category", category);
        ft.setArguments(data);
        return ft;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            roomType = data.getInt("type");
            category = data.getInt("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_room_grid, container, false);
        // pullToLoadView must be assigned by this point because the lines below use it;
        // RoomCardFragment_ViewBinding assigns it from R.id.pullToLoadView.
        inject(this, rootView);

        EmptyLayout emptyLayout = pullToLoadView.getEmptyLayout();
        emptyLayout.setImage(R.drawable.ic_main_roomlist_empty);
        emptyLayout.setNoDataMessage(getResources().getString(R.string.roomlist_empty));

        // Both logic objects are looked up on each view creation and reused by the callbacks
        // below.
        mainLogic = getLogic(RoomListLogic.class);
        lbsInfoLogic = getLogic(LBSInfoLogic.class);
        pullToLoadView.getRecyclerView().setLayoutManager(new GridLayoutManager(this.getContext(), 2));

        pullToLoadView.setAdapter(mAdapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // The loading state set here is ended by setLoading(false) in onLoadMoreFinished
                // or onLoadMoreError.
                pullToLoadView.setLoading(true);
                mainLogic.queryMoreRoomList(roomType, category);

            }

            @Override
            public void onRefresh() {

            }
        });

        // Retry repeats the first-page query, whose result arrives in onLoadFirstFinished or
        // onLoadFirstError.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLogic.queryFirstRoomList(roomType, category);
                pullToLoadView.setLoading(true);
            }
        });

        // Only load-more is enabled; pull-to-refresh is off, so first loads come only from here,
        // from retry or from updateRoomList.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.isPullEnabled(false);

        pullToLoadView.setLoading(true);
        pullToLoadView.setFirstLoad();
        mainLogic.queryFirstRoomList(roomType, category);

        return rootView;
    }

    /**
     * Reloads the first page on request. It relies on onCreateView having run, since
     * pullToLoadView and mainLogic are set there.
     */
    public void updateRoomList() {
        pullToLoadView.setLoading(true);
        mainLogic.queryFirstRoomList(roomType, category);

    }

    @Override
    public void onLocationChanged(int type) {
    }

    @Override
    public void onLoadFirstFinished(RoomListResult result, int type, int category, boolean bMore) {
        // For example, a result for type 1 and category 2 is ignored by a page created with type 1
        // and category 0.
        if (roomType == type && this.category == category) {
            mAdapter.setItems(result.getRooms().getList());
            pullToLoadView.setComplete();
            // bMore tells the view whether another load-more may follow.
            pullToLoadView.setMore(bMore);
            pullToLoadView.setLoading(false);
            NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomListComplete.class).LoadRoomListComplete(roomType);
        }
    }

    @Override
    public void onLoadMoreFinished(RoomListResult result, int type, int category, boolean bMore) {
        if (roomType == type && this.category == category) {
            mAdapter.addItems(result.getRooms().getList());
            pullToLoadView.setComplete();
            pullToLoadView.setMore(bMore);
            pullToLoadView.setLoading(false);
        }
    }

    @Override
    public void onLoadFirstError(String msg, int type) {
        // Only the type is compared here, so this error is handled by every page of that type
        // regardless of its category.
        if (roomType == type) {
            pullToLoadView.setRefreshError();
            NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomListComplete.class).LoadRoomListComplete(roomType);
        }
    }

    @Override
    public void onLoadMoreError(String msg, int type) {
        // A failed load-more keeps the items already shown, ends the loading state and shows a
        // toast.
        if (roomType == type) {
            pullToLoadView.setLoading(false);
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false while pullToLoadView is null, for example before onCreateView has run.
        return pullToLoadView != null && pullToLoadView.getRecyclerView().canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (pullToLoadView != null) {
            RecyclerView rc = pullToLoadView.getRecyclerView();
            // Passes a fling from the outer container on to the list.
            rc.smoothScrollBy(0, y);
        }
    }
}
