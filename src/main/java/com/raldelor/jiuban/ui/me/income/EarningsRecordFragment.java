/*
 * Shows a pull-to-refresh list of earnings records, paged by a numeric pageid that comes back from
 * the income logic. A first load, a refresh or the empty-layout retry asks for page 0 and replaces
 * the list, while load-more sends the stored pageid and appends. A returned pageid of 0 turns
 * load-more off; any other value turns it on and becomes the next cursor. The fragment is a
 * NotificationCenter observer only between onResume and onPause.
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
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.raldelor.jiuban.ui.adapter.EarningsRecordAdapter;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class EarningsRecordFragment extends ActionBarFragment implements IncomeCallback.EarningsRecordInfo {
    private static final String TAG = "EarningsRecordFragment";

    PullToLoadView pullToLoadView;

    private EarningsRecordAdapter adapter = new EarningsRecordAdapter();
    private IncomeLogic incomeLogic;
    /**
     * Cursor for queryMoreEarningsRecord. It is updated by every first page and by every
     * load-more result.
     */
    private int pageid = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        setHasOptionsMenu(true);
        setTitle("收益记录");
        inject(this, view);

        incomeLogic = getLogic(IncomeLogic.class);

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                incomeLogic.queryMoreEarningsRecord(pageid);
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                incomeLogic.queryEarningsRecord(0);
            }
        });

        // The retry from the empty layout requests page 0 without calling setLoading first.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incomeLogic.queryEarningsRecord(0);
            }
        });

        // Load-more starts enabled, and a result whose pageid is 0 switches it off.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        incomeLogic.queryEarningsRecord(0);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so registration stays paired with the resumed state.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onEarningsRecordFirstSuccess(List<Income.Earningsrecord> earningsrecords, int pageid) {
        // An empty or null first page clears the list, resets pageid to 0 and ends load-more.
        if (earningsrecords == null || earningsrecords.isEmpty()) {
            List<Income.Earningsrecord> emptyList = new ArrayList<>();
            adapter.setItems(emptyList);
            this.pageid = 0;
            pullToLoadView.setMore(false);
            pullToLoadView.setComplete();
            pullToLoadView.setLoading(false);
            return;
        }

        this.pageid = pageid;
        adapter.setItems(earningsrecords);
        // Example: the first page returns pageid 3, so load-more turns on and the next request
        // sends 3. A later result with pageid 0 turns it off.
        if (pageid == 0) {
            pullToLoadView.setMore(false);
        } else {
            pullToLoadView.setMore(true);
        }
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onEarningsRecordFirstFail() {
        // The list and pageid are left as they were. The error state and a toast are shown.
        pullToLoadView.setRefreshError();
        ToastHelper.toastBottom(getActivity(), R.string.load_fail);
    }

    @Override
    public void onEarningsRecordMoreSuccess(List<Income.Earningsrecord> earningsrecords, int pageid) {
        // Appends this page to the shown items, and the returned pageid then replaces the cursor.
        adapter.addItems(earningsrecords);
        this.pageid = pageid;
        if (pageid == 0) {
            pullToLoadView.setMore(false);
        } else {
            pullToLoadView.setMore(true);
        }
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onEarningsRecordMoreFail() {
        // The list and pageid stay unchanged, so the next load-more asks for the same page again.
        pullToLoadView.setLoading(false);
        ToastHelper.toastBottom(getActivity(), R.string.load_fail);
    }
}
