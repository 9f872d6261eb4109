/*
 * Shows the user's charge records as a paged list with pull to refresh and load more. Each query
 * to AccountLogic is sent after setLoading(true), and the ChargeRecordInfo callbacks end the
 * loading state. A first page replaces the adapter's rows and a later page is appended. A getMore
 * value of 1 keeps load more available. A failed first page shows the view's refresh error, whose
 * retry button asks for the first page again.
 */
package com.raldelor.jiuban.ui.me.charge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.ChargeRecordList;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.AccountLogic;
import com.raldelor.jiuban.logic.callback.AccountCallback;
import com.raldelor.jiuban.ui.adapter.ChargeRecordAdapter;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class ChargeRecordFragment extends ActionBarFragment implements AccountCallback.ChargeRecordInfo {
    private static final String TAG = "ChargeRecordFragment";
    private ChargeRecordAdapter adapter = new ChargeRecordAdapter();

    private AccountLogic accountLogic;

    PullToLoadView pullToLoadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        setHasOptionsMenu(true);
        setTitle(R.string.rechare_record);
        inject(this,contentView);

        accountLogic = getLogic(AccountLogic.class);

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        // Refresh starts again from the first page; load more asks AccountLogic for the next page.
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                Logs.d(TAG,"onLoadMore");
                pullToLoadView.setLoading(true);
                accountLogic.queryMoreChargeRecord();
            }

            @Override
            public void onRefresh() {
                Logs.d(TAG,"onRefresh");
                pullToLoadView.setLoading(true);
                accountLogic.queryFirstChargeRecord();
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountLogic.queryFirstChargeRecord();
                pullToLoadView.setLoading(true);
            }
        });
        // The list opens with load more enabled and the first-load state shown, then the first
        // query is sent.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        accountLogic.queryFirstChargeRecord();
        return contentView;
    }

    @Override
    public void onChargeRecordFirstInfo(ChargeRecordList chargeRecordList) {
        // Replaces every row, so a refresh drops the pages loaded earlier.
        adapter.setItems(chargeRecordList.getList());
        pullToLoadView.setComplete();
        // Any value other than 1 turns load more off.
        pullToLoadView.setMore(chargeRecordList.getMore() == 1);
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onChargeRecordFirstInfoFail() {
        // Only the refresh error is set here; this method neither clears the rows nor resets the
        // loading flag.
        pullToLoadView.setRefreshError();
    }

    @Override
    public void onChargeRecordMoreInfo(ChargeRecordList chargeRecordList) {
        // Appends the new page after the rows already shown.
        adapter.addItems(chargeRecordList.getList());
        pullToLoadView.setComplete();
        pullToLoadView.setMore(chargeRecordList.getMore() == 1);
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onChargeRecordMoreInfoFail() {
        // A failed next page shows a toast and ends loading; the records already loaded stay in place.
        ToastHelper.toastBottom(getActivity(),R.string.load_fail);
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }


}
