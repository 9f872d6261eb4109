/*
 * Shows one paged relation list (friends, fans or follows) in a pull-to-load recycler view, with
 * the kind fixed by the "type" argument. Requests go out through RelationLogic in queryFirst or
 * queryMore, each of which sets isLoadMore first. Results come back through the three
 * RelationCallback methods, and only the one matching relationType reaches fillData or showError.
 * isLoadMore then decides whether a page replaces or extends the adapter's items, and whether a
 * failure becomes a refresh error or a toast.
 */
package com.raldelor.jiuban.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RelationList;
import com.raldelor.jiuban.base.BaseFragmentRecyclerView;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.RelationLogic;
import com.raldelor.jiuban.logic.callback.RelationCallback;
import com.raldelor.jiuban.ui.adapter.RelationAdapter;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;

public class RelationListFragment extends BaseFragmentRecyclerView implements
        RelationCallback.Friend, RelationCallback.FollowList, RelationCallback.Fans {

    private static final String TAG = "RelationListFragment";
    /**
     * One adapter for the fragment's whole life; onCreateView attaches it to each new pull view.
     */
    RelationAdapter adapter = new RelationAdapter();
    private RelationLogic relationLogic;
    /**
     * Written by queryFirst (false) and queryMore (true) before each request and read when the
     * answer arrives, so it holds only the kind of the latest request.
     */
    private boolean isLoadMore;
    /**
     * Stays 0 when no arguments were passed; it is compared against RelationFragment's FRIEND,
     * FANS and FOLLOW constants.
     */
    private int relationType = 0;

    /**
     * Stores the type under the "type" key that onCreate reads back, so the kind survives fragment
     * recreation through the arguments bundle.
     */
    public static RelationListFragment newInstance(int type) {
        RelationListFragment relationListFragment = new RelationListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        relationListFragment.setArguments(args);
        return relationListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            relationType = arguments.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Only a fragment created without arguments sets the friend title and takes part in the
        // options menu; one made by newInstance always has arguments and skips this.
        if (getArguments() == null) {
            setHasOptionsMenu(true);
            setTitle(R.string.friend);
        }
        // Both logic objects must be fetched before the queryFirst call at the end, which calls
        // into relationLogic.
        relationLogic = getLogic(RelationLogic.class);
        NoticeLogic noticeLogic = getLogic(NoticeLogic.class);
        // The unread follow count is read and passed to the adapter before it is zeroed; swapping
        // those two steps would always pass 0.
        if (relationType == RelationFragment.FANS) {
            noticeLogic.clearNotification(NoticeLogic.NOTICE_FOLLOW);
            adapter.setUnreadCount(noticeLogic.getUnreadInfo().getFollow());
            noticeLogic.getUnreadInfo().setFollow(0);
        }

        pullToLoadView.setAdapter(adapter);
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        // Both load-more and refresh mark the view as loading after starting the request; fillData
        // or showError clears that state when a callback for this list's type arrives.
        pullToLoadView.setPullCallback(new PullCallback() {

            @Override
            public void onLoadMore() {
                queryMore();
                pullToLoadView.setLoading(true);
            }

            @Override
            public void onRefresh() {
                queryFirst();
                pullToLoadView.setLoading(true);
            }
        });
        // Retry from the empty layout asks for the first page again, so its answer replaces the
        // list rather than appending to it.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryFirst();
                pullToLoadView.setLoading(true);
            }
        });
        // Initial load: shows the first-load state and fetches page one straight away.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        queryFirst();
        return v;
    }

    /**
     * Clears isLoadMore before the request so the answer replaces the items; any type other than
     * FRIEND or FANS asks for the follow list.
     */
    private void queryFirst() {
        isLoadMore = false;
        if (relationType == RelationFragment.FRIEND) {
            relationLogic.queryFriendFirstList();
        } else if (relationType == RelationFragment.FANS) {
            relationLogic.queryFansFirstList();
        } else {
            relationLogic.queryFollowFirstList();
        }
    }

    /**
     * Marks the request as a continuation so fillData appends the next page to the current items.
     */
    private void queryMore() {
        isLoadMore = true;
        if (relationType == RelationFragment.FRIEND) {
            relationLogic.queryFriendMoreList();
        } else if (relationType == RelationFragment.FANS) {
            relationLogic.queryFansMoreList();
        } else {
            relationLogic.queryFollowMoreList();
        }
    }

    /**
     * A more value of 1 keeps load-more on, and any other value marks the last page. Example: a
     * first page with more 1 sets the items and allows further loads; a later page with more 0 is
     * appended and stops them.
     */
    private void fillData(RelationList relationList) {
        pullToLoadView.setMore(relationList.getMore() == 1);
        if (isLoadMore) {
            adapter.addAll(relationList.getList());
        } else {
            adapter.setItems(relationList.getList());
        }
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    /**
     * A failed next page keeps the shown items, stops loading and shows a bottom toast; a failed
     * first page or refresh switches the view to its refresh-error state.
     */
    private void showError() {
        if (isLoadMore) {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }

    /**
     * Each success callback logs the page size, more flag and start, then fills only if this
     * fragment shows that kind, so results for another relation type are ignored.
     */
    @Override
    public void onFansList(RelationList list) {
        Logger.info(this, "onFansList,size:%d,more:%d,start:%s", list.getList().size(), list.getMore(), list.getStart());
        if (relationType == RelationFragment.FANS) {
            fillData(list);
        }
    }

    /**
     * Failures are filtered by relationType in the same way, so another list's error leaves this
     * one untouched.
     */
    @Override
    public void onFansListFail() {
        Logger.error(this, "onFansListFail");
        if (relationType == RelationFragment.FANS) {
            showError();
        }
    }

    @Override
    public void onFollowList(RelationList list) {
        Logger.info(this, "onFollowList,size:%d,more:%d,start:%s", list.getList().size(), list.getMore(), list.getStart());
        if (relationType == RelationFragment.FOLLOW) {
            fillData(list);
        }
    }

    @Override
    public void onFollowListFail() {
        Logger.error(this, "onFollowListFail");
        if (relationType == RelationFragment.FOLLOW) {
            showError();
        }
    }

    @Override
    public void onFriendList(RelationList list) {
        Logger.info(this, "onFriendList,size:%d,more:%d,start:%s", list.getList().size(), list.getMore(), list.getStart());
        if (relationType == RelationFragment.FRIEND) {
            fillData(list);
        }
    }

    @Override
    public void onFriendListFail() {
        Logger.error(this, "onFriendListFail");
        if (relationType == RelationFragment.FRIEND) {
            showError();
        }
    }
}
