/*
 * Shows the user's income records in a pull-to-refresh list that pages through IncomeLogic. View
 * creation asks for the first page, and so do pull-down and the empty-state retry; scrolling to
 * the end asks for the next page. The IncomeCallback.IncomeRecordInfo methods either replace or
 * extend the adapter's items, then update the list's has-more and loading state. Opening the
 * screen also clears the income notice and its unread cash count.
 */
package com.raldelor.jiuban.ui.me.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Income;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.IncomeLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.raldelor.jiuban.ui.adapter.WithdrawRecordAdapter;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class IncomeWithdrawRecordFragment extends ActionBarFragment
    implements IncomeCallback.IncomeRecordInfo {
    private static final String TAG = "IncomeWithdrawRecordFragment";
    /**
     * The binding fills this in during inject, so it is null before onCreateView has run.
     */
    PullToLoadView pullToLoadView;

    /**
     * Created with the fragment rather than with its view, so a re-created view reuses the same
     * adapter and items.
     */
    private WithdrawRecordAdapter adapter = new WithdrawRecordAdapter();

    private IncomeLogic incomeLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        setHasOptionsMenu(true);
        setTitle(R.string.income_withdraw_record);
        // This must come before any use of pullToLoadView, which the binding fills in.
        inject(this, view);

        incomeLogic = getLogic(IncomeLogic.class);

        NoticeLogic noticeLogic = getLogic(NoticeLogic.class);
        // Opening this list dismisses the income notice and sets the unread cash count kept by
        // NoticeLogic to 0.
        noticeLogic.clearNotification(NoticeLogic.NOTICE_INCOME);
        noticeLogic.getUnreadInfo().setCash(0);

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                incomeLogic.queryMoreIncomeRecordInfo();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                incomeLogic.queryFirstIncomeRecordInfo();
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                incomeLogic.queryFirstIncomeRecordInfo();
            }
        });
        // The first load is started directly rather than through onRefresh. setLoading(true) marks
        // a request in flight until a callback clears it.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        incomeLogic.queryFirstIncomeRecordInfo();
        return view;
    }

    @Override
    public void onIncomeRecordInfoFirstSuccess(List<Income.IncomeRecord> result, boolean hasMore) {
        Logger.info(TAG, "IncomeWithdrawRecordFragment::onIncomeRecordInfoFirstSuccess");
        // A first page replaces everything shown, so a refresh drops pages loaded earlier. hasMore
        // decides whether scrolling to the end may call queryMoreIncomeRecordInfo again.
        adapter.setItems(result);
        pullToLoadView.setMore(hasMore);
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onIncomeRecordInfoFirstFail() {
        Logger.info(TAG, "IncomeWithdrawRecordFragment::onIncomeRecordInfoFirstFail");

        // Only the list's refresh-error state is set; unlike a failed next page, there is no
        // toast.
        pullToLoadView.setRefreshError();
    }

    @Override
    public void onIncomeRecordInfoMoreSuccess(List<Income.IncomeRecord> result, boolean hasMore) {
        Logger.info(TAG, "IncomeWithdrawRecordFragment::onIncomeRecordInfoMoreSuccess");
        // Later pages are appended after the items already shown.
        adapter.addItems(result);
        pullToLoadView.setMore(hasMore);
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onIncomeRecordInfoMoreFail() {
        Logger.info(TAG, "IncomeWithdrawRecordFragment::onIncomeRecordInfoMoreFail");

        // Items already loaded stay visible, and a toast is the only report of the failure.
        pullToLoadView.setLoading(false);
        ToastHelper.toastBottom(getActivity(), R.string.load_fail);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is a NotificationCenter observer only between onResume and onPause, so
        // anything posted while it is paused does not reach it.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

}
