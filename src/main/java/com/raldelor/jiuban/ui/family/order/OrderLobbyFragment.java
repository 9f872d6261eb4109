/*
 * Shows a paged order list in a pull-to-refresh RecyclerView. Pull-to-refresh, the empty view's
 * retry button and the first display each mark the view as loading and ask OrderInfoLogic for the
 * first page. Scrolling to the end asks it for the next page. Results come back through the
 * OrderInfoCallback.OderList methods: a first page goes to adapter.setItems and a later page to
 * adapter.addItems, and both pass hasMore on to the view.
 */
package com.raldelor.jiuban.ui.family.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Order;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.OrderInfoLogic;
import com.raldelor.jiuban.logic.callback.OrderInfoCallback;
import com.raldelor.jiuban.ui.adapter.OrderLobbyAdapter;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class OrderLobbyFragment extends ActionBarFragment  implements OrderInfoCallback.OderList {
    private static final String TAG = "OrderLobbyFragment";

    /**
     * Package-private so OrderLobbyFragment_ViewBinding can assign it; onCreateView uses it right
     * after inject, so it must be bound by then.
     */
    PullToLoadView pullToLoadView;

    private OrderInfoLogic orderInfoLogic;

    private  OrderLobbyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        inject(this, parent);
        setHasOptionsMenu(true);
        setTitle("订单大厅");

        // The logic object runs the page queries, and its answers arrive on the callback methods
        // at the end of this class.
        orderInfoLogic = getLogic(OrderInfoLogic.class);

        adapter = new OrderLobbyAdapter();
        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as items arrive.
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                Logs.d(TAG,"onRefresh");
                // Marks the view busy before the query; a finished callback clears the flag again
                // with setLoading(false).
                pullToLoadView.setLoading(true);
                orderInfoLogic.queryFirstOrderList();
            }

            @Override
            public void onLoadMore() {
                Logs.d(TAG,"onLoadMore");
                pullToLoadView.setLoading(true);
                orderInfoLogic.queryMoreOrderList();
            }

        });

        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                orderInfoLogic.queryFirstOrderList();
            }
        });

        // Load-more is enabled so onLoadMore can fire, and setFirstLoad prepares the view for the
        // initial query below.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();

        pullToLoadView.setLoading(true);
        orderInfoLogic.queryFirstOrderList();
        return parent;
    }

    /**
     * A failed first page only goes to the view through setRefreshError; msg is not shown.
     */
    @Override
    public void onLoadOderListFirstError(String msg) {
        pullToLoadView.setRefreshError();
    }

    /**
     * The first page goes through setItems and later pages through addItems, so each refresh
     * restarts the list from this page's data.
     */
    @Override
    public void onLoadOderListFirstFinished(Order.OrderResult data, boolean hasMore) {
        adapter.setItems(data.getList());
        pullToLoadView.setLoading(false);
        // hasMore is handed to setMore so the view knows whether another page can be requested.
        pullToLoadView.setMore(hasMore);
        pullToLoadView.setComplete();
    }

    @Override
    public void onLoadOderListMoreFinished(Order.OrderResult data, boolean hasMore) {
        adapter.addItems(data.getList());
        pullToLoadView.setLoading(false);
        pullToLoadView.setMore(hasMore);
        pullToLoadView.setComplete();
    }

    /**
     * A failed later page keeps the rows already shown, clears the loading flag and shows the
     * load_fail toast; msg is ignored.
     */
    @Override
    public void onLoadOderListMoreError(String msg) {
        pullToLoadView.setLoading(false);
        ToastHelper.toastBottom(getActivity(), R.string.load_fail);
    }
}
