/*
 * Shows one page of recommended families for a single RecommendType, chosen by the "type"
 * argument, in a pull-to-refresh list. It queries FamilyLogic for the first page on creation, on
 * refresh and on retry, and for the next page on load-more. Results arrive through the
 * FamilyRecommendListResult callbacks, which drop any result whose type differs from this page's.
 * On success the items are replaced or appended; on failure the list shows an error state or a
 * toast.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.base.BaseFragmentRecyclerView;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.adapter.FamilyRecommendListAdapter;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;

public class FamilyRecommendListFragment extends BaseFragmentRecyclerView implements FamilyCallback.FamilyRecommendListResult {

    private static final String TAG = "FamilyRecommendListFragment";

    /**
     * Stays ALL when the fragment is created without arguments.
     */
    private FamilyEnum.RecommendType rankType = FamilyEnum.RecommendType.ALL;
    private FamilyRecommendListAdapter adapter = new FamilyRecommendListAdapter();

    private FamilyLogic familyLogic;

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so a family click on any instance within 1000 ms of a click on another instance is
     * ignored.
     */
    private static long lastClickTime;

    public static FamilyRecommendListFragment newInstance(int type) {
        FamilyRecommendListFragment fragment = new FamilyRecommendListFragment();
        Bundle bundle = new Bundle();
        // onCreate reads this int back under the same "type" key and maps it with
        // RecommendType.valueOf.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            rankType = FamilyEnum.RecommendType.valueOf(bundle.getInt("type"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass creates the root view, including the pullToLoadView used below.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        inject(this, rootView);
        setHasOptionsMenu(true);
        familyLogic = getLogic(FamilyLogic.class);
        // The adapter receives the rank type before any items arrive.
        adapter.setRankType(rankType);
        adapter.setItemOnClickListener(new FamilyRecommendListAdapter.OnItemClickListener() {
            @Override
            public void onClick(Family.FamilyEntity family) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    UIHelper.startFamilyMainActivity(getContext(), family.getId());
                }
            }
        });
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstRecommendList(rankType);
            }

            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                familyLogic.queryMoreRecommendList(rankType);
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstRecommendList(rankType);
            }
        });
        pullToLoadView.isLoadMoreEnabled(true);
        // Marks the first load and starts the loading state, then requests the first page.
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        familyLogic.queryFirstRecommendList(rankType);
        return rootView;
    }

    public void updateList() {
        // Does nothing while pullToLoadView is null, for example before the view has been created.
        if (pullToLoadView != null) {
            pullToLoadView.setLoading(true);
            familyLogic.queryFirstRecommendList(rankType);
        }
    }

    @Override
    public void onFamilyRecommendListFail(FamilyEnum.RecommendType type, boolean loadMore) {
        // Identity comparison on enum values; results for other types are ignored.
        if (type == rankType) {
            // A failed load-more keeps the current items, ends loading and shows a toast. A failed
            // first page switches to the refresh-error state, whose retry requests the first page
            // again.
            if (loadMore) {
                pullToLoadView.setLoading(false);
                pullToLoadView.setComplete();
                ToastHelper.toastBottom(getActivity(), R.string.load_fail);
            } else {
                pullToLoadView.setRefreshError();
            }
        }
    }

    @Override
    public void onFamilyRecommendListSuccess(Family.FamilyRecommend result, FamilyEnum.RecommendType type, boolean loadMore) {
        if (type == rankType) {
            // Only a value of 1 leaves load-more enabled; any other value, such as 0, stops
            // further paging.
            if (result.getMore() == 1) {
                pullToLoadView.setMore(true);
            } else {
                pullToLoadView.setMore(false);
            }
            // Load-more results are appended; first-page results replace the list.
            if (loadMore) {
                adapter.addItems(result.getFamilylist());
            } else {
                adapter.setItems(result.getFamilylist());
            }
            pullToLoadView.setComplete();
            pullToLoadView.setLoading(false);
        }
    }
}
