/*
 * Shows one paged list of bonus records, received or sent, chosen by the "type" argument. Both the
 * receive and the send result callbacks reach this class. Each handler acts only when its kind
 * matches rankType, so the receive tab ignores send results and the send tab ignores receive
 * results. Requests go out on creation, on load-more and on an empty-layout retry, and fillData
 * and showError update the shared pull view.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.raldelor.jiuban.ui.adapter.FamilyBonusRecordListAdapter;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;

/**
 * 红包记录
 */

public class FamilyBonusRecordListFragment extends BaseFragmentRecyclerView implements FamilyCallback.FamilyBonusRecvResult, FamilyCallback.FamilyBonusSendResult{
    private static final String TAG = FamilyBonusRecordListFragment.class.getSimpleName();

    private FamilyBonusRecordListAdapter adapter = new FamilyBonusRecordListAdapter();
    private FamilyLogic familyLogic;

    /**
     * Stays RECV when the fragment has no arguments.
     */
    private FamilyEnum.BonusRecordType rankType = FamilyEnum.BonusRecordType.RECV;

    /**
     * The type travels in the arguments bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static FamilyBonusRecordListFragment newInstance(int type) {
        FamilyBonusRecordListFragment f = new FamilyBonusRecordListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            rankType = FamilyEnum.BonusRecordType.valueOf(bundle.getInt("type"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; pullToLoadView is inherited from it and is used
        // right after inject.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inject(this, view);
        setHasOptionsMenu(true);
        familyLogic = getLogic(FamilyLogic.class);
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                queryMoreRecord();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                queryFirstRecord();
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                queryFirstRecord();
            }
        });
        // Unlike the bonus detail page, pull-to-refresh is not switched off here, so onRefresh can
        // also reload the first page.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        queryFirstRecord();
        return view;
    }

    /**
     * Only RECV selects the receive query; any other type goes to the send query. queryMoreRecord
     * below uses the same rule.
     */
    private void queryFirstRecord() {
        if (rankType == FamilyEnum.BonusRecordType.RECV) {
            familyLogic.queryFirstFamilyBonusRecvRecord();
        } else {
            familyLogic.queryFirstFamilyBonusSendRecord();
        }
    }

    private void queryMoreRecord() {
        if (rankType == FamilyEnum.BonusRecordType.RECV) {
            familyLogic.queryMoreFamilyBonusRecvRecord();
        } else {
            familyLogic.queryMoreFamilyBonusSendRecord();
        }
    }

    /**
     * Ignored unless this page shows received records.
     */
    @Override
    public void onFamilyBonusRecvFail(boolean isLoadMore) {
        if (rankType == FamilyEnum.BonusRecordType.RECV) {
            showError(isLoadMore);
        }
    }

    @Override
    public void onFamilyBonusRecvList(Family.BonusRecordResult result, boolean isLoadMore) {
        if (rankType == FamilyEnum.BonusRecordType.RECV) {
            fillData(result, isLoadMore);
        }
    }

    //发红包记录
    @Override
    public void onFamilyBonusSendList(Family.BonusRecordResult result, boolean isLoadMore) {
        if (rankType == FamilyEnum.BonusRecordType.SEND) {
            fillData(result, isLoadMore);
        }
    }

    @Override
    public void onFamilyBonusSendFail(boolean isLoadMore) {
        if (rankType == FamilyEnum.BonusRecordType.SEND) {
            showError(isLoadMore);
        }
    }

    private void fillData(Family.BonusRecordResult result, boolean isLoadMore) {
        // Only the value 1 keeps load-more available.
        pullToLoadView.setMore(result.getMore() == 1);
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
        // A null first page clears all rows, so the page falls back to its empty state; a null
        // load-more page keeps the rows already shown.
        if (result.getList() != null) {
            if (isLoadMore)
                adapter.addItems(result.getList());
            else
                adapter.setItems(result.getList());
        } else if (!isLoadMore) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void showError(boolean isLoadMore) {
        // A failed load-more keeps the existing rows and shows a toast. A failed first page shows
        // the refresh error view instead, and its retry calls queryFirstRecord.
        if (isLoadMore) {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }
}
