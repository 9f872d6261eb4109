/*
 * Shows one pull-to-refresh page of diamond records, either received or sent, picked by the type
 * argument set in newInstance. The first load and each refresh ask the gift logic for the list
 * with an empty cursor, while load-more passes the cursor kept from the last result. Each of the
 * four result callbacks is ignored unless its kind matches pagerType. The isLoadMore flag, set by
 * the most recent query, decides whether a result is appended or replaces the list, and how a
 * failure is shown.
 */
package com.raldelor.jiuban.ui.me.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.DiamondRecord;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.base.FragmentPagerFragment;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.logic.callback.GiftCallback;
import com.raldelor.jiuban.ui.adapter.DiamondRecordListAdapter;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class DiamondRecordListFragment extends FragmentPagerFragment implements GiftCallback.DiamondReceivedRecordInfo
        , GiftCallback.DiamondSentRecordInfo {

    public static final int RECEIVE_DIAMOND = 0;
    public static final int SEND_DIAMOND = 1;

    /**
     * Stays at received when the fragment has no arguments.
     */
    private int pagerType = RECEIVE_DIAMOND;
    private GiftLogic giftLogic;
    private DiamondRecordListAdapter mAdapter;
    private boolean isLoadMore;
    /**
     * Cursor from the latest result, sent only by queryMore.
     */
    private String start = "";
    private PullToLoadView pullToLoadView;


    public static DiamondRecordListFragment newInstance(int index) {
        DiamondRecordListFragment diamondRecordListFragment = new DiamondRecordListFragment();
        Bundle bundle = new Bundle();
        // Read back in onCreate under the same "type" key.
        bundle.putInt("type", index);
        diamondRecordListFragment.setArguments(bundle);
        return diamondRecordListFragment;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public void onFlingOver(int y, long duration) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the bundle lacks the key, getInt gives 0, which is RECEIVE_DIAMOND.
            pagerType = arguments.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);

        pullToLoadView = (PullToLoadView) root.findViewById(R.id.pullToLoadView);
        mAdapter = new DiamondRecordListAdapter(pagerType);
        giftLogic = getLogic(GiftLogic.class);
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(mAdapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                queryMore();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                queryFirst();
            }
        });
        // The initial load takes the same path as a pull-to-refresh.
        pullToLoadView.setLoading(true);
        queryFirst();
        return root;
    }


    private void queryFirst() {
        // Cleared before the request so that fillData replaces the list and showError reports a
        // refresh failure.
        isLoadMore = false;
        if (pagerType == RECEIVE_DIAMOND) {
            giftLogic.queryReciveDiamondInfo("");
        } else {
            giftLogic.querySendDiamondInfo("");
        }
    }

    private void fillData(DiamondRecord record) {
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
        // The next load-more goes on from this page's cursor.
        start = record.getStart();
        if (isLoadMore) {
            mAdapter.addAll(record.getList());
        } else {
            mAdapter.setItems(record.getList());
        }
    }

    private void queryMore() {
        // Set before the request so that fillData appends and a failure only toasts.
        isLoadMore = true;
        if (pagerType == RECEIVE_DIAMOND) {
            giftLogic.queryReciveDiamondInfo(start);
        } else {
            giftLogic.querySendDiamondInfo(start);
        }
    }

    /**
     * A load-more failure keeps the shown list and toasts. A first-load or refresh failure puts
     * the view into its refresh error state.
     */
    private void showError() {
        if (isLoadMore) {
            pullToLoadView.setLoading(false);
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }

    @Override
    public void onReceiveDiamondListFail() {
        // Only the received page reacts. The same rule holds for the other three callbacks with
        // their own type.
        if (pagerType == RECEIVE_DIAMOND)
            showError();
    }

    @Override
    public void onReceiveDiamondList(DiamondRecord diamondRecord) {
        if (pagerType == RECEIVE_DIAMOND)
            fillData(diamondRecord);
    }

    @Override
    public void onSendDiamondListFail() {
        if (pagerType == SEND_DIAMOND)
            showError();
    }

    @Override
    public void onSendDiamondList(DiamondRecord diamondRecord) {
        if (pagerType == SEND_DIAMOND)
            fillData(diamondRecord);
    }
}
