/*
 * Shows one paged ranking list of a fixed type (charm, contribute, family or room) in a
 * pull-to-load recycler view. The type comes from the arguments set in newInstance. It selects
 * which RankLogic query methods run and which of the four result callbacks this instance acts on;
 * callbacks for other types are ignored. queryFirst and queryMore set isLoadMore, and the result
 * and failure callbacks read it to choose between replacing and appending items, and between a
 * full error state and a toast. Room rankings also own a SimpleJoinRoomImp, which follows the
 * fragment lifecycle and joins a room when an item is clicked.
 */
package com.raldelor.jiuban.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.RankLogic;
import com.raldelor.jiuban.logic.callback.RankCallback;
import com.raldelor.jiuban.ui.adapter.RankListAdapter;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class RankListFragment extends ActionBarFragment
        implements RankCallback.CharmRankInfo, RankCallback.ContributeRankInfo,
        RankCallback.FamilyRankInfo, RankCallback.RoomRankInfo {

    private static final String TAG = "RankListFragment";
    PullToLoadView pullToLoadView;

    private RankListAdapter mAdapter;
    private RankLogic rankLogic;
    /**
     * True while the pending request is for a next page. queryFirst and queryMore set it, and it
     * is read when the result or failure arrives.
     */
    private boolean isLoadMore = false;

    /**
     * The type of this page. It stays CHARM (0) when no arguments were supplied.
     */
    private int rankType = 0;
    public static final int CHARM = 0;
    public static final int CONTRIBUTE = 1;
    public static final int FAMILY = 2;
    public static final int ROOM = 3;

    private SimpleJoinRoomImp simpleJoinRoomImp;

    /**
     * Stores the type in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static RankListFragment newInstance(int type) {
        RankListFragment rankListFragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        rankListFragment.setArguments(args);
        return rankListFragment;
    }
    public RankListFragment() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            rankType = arguments.getInt("type");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        inject(this,view);
        mAdapter = new RankListAdapter();
        // The adapter gets the same type that drives the queries.
        mAdapter.setRankType(rankType);
        rankLogic = getLogic(RankLogic.class);
        // Only room rankings get a joiner. Every later use of simpleJoinRoomImp checks for ROOM in
        // the same way, because the field stays null for other types.
        if (rankType == ROOM) {
            simpleJoinRoomImp = new SimpleJoinRoomImp(this);
        }

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(mAdapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                queryMore();
                pullToLoadView.setLoading(true);;
            }

            @Override
            public void onRefresh() {
                queryFirst();
                pullToLoadView.setLoading(true);;
            }
        });
        // Retry from the empty or error layout starts again from the first page.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryFirst();
                pullToLoadView.setLoading(true);;
            }
        });
        pullToLoadView.isLoadMoreEnabled(true);
        // Initial load: show the loading state and query the first page right away.
        pullToLoadView.setLoading(true);
        pullToLoadView.setFirstLoad();
        queryFirst();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rankType == ROOM) {
            simpleJoinRoomImp.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rankType == ROOM) {
            simpleJoinRoomImp.onStart();
        }
    }

    @Override
    public void onDestroy() {
        // The joiner is released before super.onDestroy.
        if (rankType == ROOM) {
            simpleJoinRoomImp.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Called by the host after the rank type changes. It skips the query when the view, and so
     * pullToLoadView, does not exist yet.
     */
    public void updateList() {
        if (pullToLoadView != null) {
            pullToLoadView.setLoading(true);;
            queryFirst();
        }
    }

    private void queryFirst() {
        isLoadMore = false;
        // Any type other than CHARM, CONTRIBUTE or FAMILY is queried as ROOM.
        if (rankType == CHARM) {
            rankLogic.queryFirstCharmRankList();
        } else if (rankType == CONTRIBUTE) {
            rankLogic.queryFirstContributeRankList();
        } else if (rankType == FAMILY) {
            rankLogic.queryFirstFamilyRankList();
        } else {
            rankLogic.queryFirstRoomRankList();
        }
    }

    private void queryMore() {
        isLoadMore = true;
        if (rankType == CHARM) {
            rankLogic.queryMoreCharmRankList();
        } else if (rankType == CONTRIBUTE) {
            rankLogic.queryMoreContributeRankList();
        } else if (rankType == FAMILY) {
            rankLogic.queryMoreFamilyRankList();
        } else {
            rankLogic.queryMoreRoomRankList();
        }
        if (!isLoadMore) {
            pullToLoadView.setLoading(true);;
        }
    }

    /**
     * Each result callback checks rankType, so only the page of the matching type updates.
     */
    @Override public void onCharmRankList(RankList rankList) {
        if (rankType == CHARM) {
            fillData(rankList);
        }
    }

    @Override public void onCharmRankListFail() {
        if (rankType == CHARM) {
            showError();
        }
    }

    @Override public void OnContributeRankList(RankList rankList) {
        if (rankType == CONTRIBUTE) {
            fillData(rankList);
        }
    }

    @Override public void OnContributeRankListFail() {
        if (rankType == CONTRIBUTE) {
            showError();
        }
    }

    /**
     * Same steps as fillData, for the family list type.
     */
    @Override public void onFamilyRankList(RankList.FamilyList familyList) {
        if (rankType == FAMILY) {
            // A more value of 1 means another page is available. Any other value turns load-more
            // off.
            pullToLoadView.setMore(familyList.getMore() == 1);;
            if (isLoadMore) {
                mAdapter.addItems(familyList);
            } else {
                mAdapter.setItems(familyList);
            }
            pullToLoadView.setComplete();
            pullToLoadView.setLoading(false);;
        }
    }

    @Override public void onFamilyRankListFail() {
        if (rankType == FAMILY) {
            showError();
        }
    }

    @Override public void onRoomRankList(RankList.RoomRankList roomList) {
        if (rankType == ROOM) {
            pullToLoadView.setMore(roomList.getMore() == 1);;
            if (isLoadMore) {
                mAdapter.addItems(roomList);
            } else {
                mAdapter.setItems(roomList);
            }
            pullToLoadView.setComplete();
            pullToLoadView.setLoading(false);;
        }
    }

    @Override public void onRoomRankListFail() {
        if (rankType == ROOM) {
            showError();
        }
    }

    /**
     * Builds a Room holding only the id and lock flag of the clicked entry, and passes it to the
     * joiner.
     */
    @Override public void onRoomItemClick(View view, RankList.RoomRankEntity room) {
        if (rankType == ROOM) {
            Room roomToJoin = new Room();
            roomToJoin.setRoomID(room.getRoomID());
            roomToJoin.setLocked(room.getLocked());
            simpleJoinRoomImp.joinRoom(roomToJoin);
        }
    }

    private void fillData(RankList rankList) {
        // Example: a first-page result with more = 1 replaces the items and leaves load-more on. A
        // later next-page result with more = 0 appends its items and turns load-more off.
        pullToLoadView.setMore(rankList.getMore() == 1);;
        if (isLoadMore) {
            mAdapter.addItems(rankList);
        } else {
            mAdapter.setItems(rankList);
        }
        // Marking the load complete and turning loading off ends the spinner started by the pull
        // callback.
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);;
    }

    private void showError() {
        // A failed next-page load keeps the rows already shown and only shows a toast. A failed
        // first load switches the view to its refresh-error state, whose retry click calls
        // queryFirst.
        if (isLoadMore) {
            pullToLoadView.setLoading(false);;
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }
}
