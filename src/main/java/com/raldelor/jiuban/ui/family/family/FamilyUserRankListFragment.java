/*
 * Shows one ranking list (active, charm or contribute) as a paged list of users, chosen by the
 * rank type passed in its arguments. Each instance implements all three rank callbacks but acts
 * only on the one that matches its own rank type, so the sibling pages can share FamilyLogic
 * without mixing results. First and next pages go through queryFirstRankInfo and
 * queryMoreRankInfo. fillData then replaces or appends rows, and showError handles failures. The
 * parent calls updateList to reload after the shared rank type changes.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.BaseFragmentRecyclerView;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.adapter.FamilyRankListAdapter;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;

public class FamilyUserRankListFragment extends BaseFragmentRecyclerView
        implements FamilyCallback.ContributeRank, FamilyCallback.ActiveRank, FamilyCallback.CharmRank {

    private static final String TAG = "FamilyUserRankListFragment";
    private static final int MIN_CLICK_DELAY_TIME = 500;     //500毫秒内按钮无效
    /**
     * Static, so an accepted tap on any rank page blocks taps on all pages for the next 500 ms.
     */
    private static long lastClickTime = 0;

    /**
     * CHARM is used only when the fragment has no arguments; newInstance always supplies one.
     */
    private FamilyEnum.UserRankTypeEnum rankType = FamilyEnum.UserRankTypeEnum.CHARM;
    private FamilyLogic familyLogic;
    private FamilyRankListAdapter adapter = new FamilyRankListAdapter();

    public FamilyUserRankListFragment() {
    }

    /**
     * The rank type goes into the arguments rather than only a field, so it is restored when the
     * system recreates the fragment through its no-argument constructor.
     */
    public static FamilyUserRankListFragment newInstance(int rankType) {
        FamilyUserRankListFragment fragment = new FamilyUserRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            rankType = FamilyEnum.UserRankTypeEnum.valueOf(argument.getInt("type"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        inject(this, view);
        setHasOptionsMenu(true);

        familyLogic = getLogic(FamilyLogic.class);

        // The adapter needs the rank type before any rows arrive.
        adapter.setRankType(rankType);
        adapter.setItemOnClickListener(new FamilyRankListAdapter.OnItemClickListener() {
            @Override
            public void onClick(UserInfo userInfo) {
                long currentTime = System.currentTimeMillis();
                // A tap within 500 ms of the last accepted tap on any rank page is ignored and
                // opens no profile.
                if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) return;
                lastClickTime = currentTime;
                UIHelper.startProfileActivity(getContext(), userInfo.getUserID());
            }
        });
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                familyLogic.queryMoreRankInfo(rankType);
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstRankInfo(rankType);
            }
        });

        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstRankInfo(rankType);
            }
        });

        pullToLoadView.isLoadMoreEnabled(true);
        // Initial load: mark the first-load state, turn the spinner on, then query page one.
        // Success clears the spinner, and a first-page failure shows the retry layout.
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        familyLogic.queryFirstRankInfo(rankType);

        return view;
    }

    /**
     * Called by the parent on every page. A page whose pullToLoadView is still null skips the
     * reload here.
     */
    public void updateList() {
        if (pullToLoadView != null) {
            pullToLoadView.setLoading(true);
            familyLogic.queryFirstRankInfo(rankType);
        }
    }

    @Override
    public void onActiveRankList(RankList rankList, boolean loadMore) {
        // Results for other rank types are dropped, because each page implements all three result
        // callbacks.
        if (rankType == FamilyEnum.UserRankTypeEnum.ACTIVE) {
            fillData(rankList, loadMore);
        }
    }

    @Override
    public void onActiveRankListFail(boolean loadMore) {
        if (rankType == FamilyEnum.UserRankTypeEnum.ACTIVE) {
            showError(loadMore);
        }
    }

    @Override
    public void onCharmRankList(RankList rankList, boolean loadMore) {
        if (rankType == FamilyEnum.UserRankTypeEnum.CHARM) {
            fillData(rankList, loadMore);
        }
    }

    @Override
    public void onCharmRankListFail(boolean loadMore) {
        if (rankType == FamilyEnum.UserRankTypeEnum.CHARM) {
            showError(loadMore);
        }
    }

    @Override
    public void onContributeRankList(RankList rankList, boolean loadMore) {
        if (rankType == FamilyEnum.UserRankTypeEnum.CONTRIBUTE) {
            fillData(rankList, loadMore);
        }
    }

    @Override
    public void onContributeRankListFail(boolean loadMore) {
        if (rankType == FamilyEnum.UserRankTypeEnum.CONTRIBUTE) {
            showError(loadMore);
        }
    }

    private void fillData(RankList rankList, boolean loadMore) {
        // A more value of 1 keeps load-more open. With loadMore the rows are appended; otherwise
        // the list is replaced.
        pullToLoadView.setMore(rankList.getMore() == 1);
        if (loadMore) {
            adapter.addItems(rankList);
        } else {
            adapter.setItems(rankList);
        }
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    private void showError(boolean loadMore) {
        // A failed next page keeps the current rows and shows a toast. A failed first page shows
        // the error layout, whose retry queries page one again.
        if (loadMore) {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }
}
