/*
 * Shows the notice list from NoticeLogic in a pull-to-refresh view inside the mini chat room. Each
 * refresh, retry or show asks NoticeLogic for the first page, and each scroll to the end asks for
 * the next page. Results come back through the NoticeListInfo callbacks, which replace or append
 * items and clear the loading state. onCreate must run before onShow or any callback, since they
 * use the view and logic it sets up.
 */
package com.raldelor.jiuban.ui.miniRoom.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.NoticeList;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.ui.adapter.NoticeAdapter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class BobInventPage extends BaseMiniView implements NoticeCallback.NoticeListInfo {

    private static final String TAG = "BobInventPage";

    private PullToLoadView pullToLoadView;
    /**
     * Created with the page, so it already exists when onCreate attaches it to the list.
     */
    private NoticeAdapter adapter = new NoticeAdapter();

    private NoticeLogic noticeLogic;

    public BobInventPage(Context context) {
        super(context);
    }

    public BobInventPage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View onCreate() {
        View rootView = inflate(R.layout.layout_mini_invent, R.id.invent_root);

        noticeLogic = getLogic(NoticeLogic.class);
        pullToLoadView = (PullToLoadView) rootView.findViewById(R.id.invent_list);

        // The unread system-message count is read once at creation; later loads here do not
        // refresh it.
        adapter.setUnreadCount(noticeLogic.getUnreadInfo().getSysMsg());

        pullToLoadView.getRecyclerView()
                .setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {

            @Override
            public void onLoadMore() {
                Logs.d(TAG, "onLoadMore");
                // Each request sets the loading state, and onNoticeListInfo or onNoticeListFail
                // clears it.
                pullToLoadView.setLoading(true);
                noticeLogic.queryMoreNoticeList();
            }

            @Override
            public void onRefresh() {
                Logs.d(TAG, "onRefresh");
                pullToLoadView.setLoading(true);
                noticeLogic.queryFirstNoticeList();
            }
        });

        // Retry on the empty layout restarts from the first page.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                noticeLogic.queryFirstNoticeList();
                pullToLoadView.setLoading(true);
            }
        });

        // The view starts in first-load and loading state; the first query comes from onShow.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);

        return rootView;
    }

    @Override
    public void onNoticeListFail(boolean isRefresh) {
        // A failed refresh shows the refresh error state. A failed next-page load only stops the
        // loading indicator and keeps the items already loaded.
        if (isRefresh) {
            pullToLoadView.setRefreshError();
        } else {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
        }
    }

    @Override
    public void onNoticeListInfo(NoticeList noticeList, boolean isRefresh, boolean isLoadMore) {
        // isLoadMore tells the view whether another page exists, and so whether scrolling further
        // triggers onLoadMore.
        pullToLoadView.setMore(isLoadMore);
        // A refresh replaces the adapter items; a next-page result is appended after them.
        if (isRefresh) {
            adapter.setItems(noticeList.getList());
        } else {
            adapter.addAll(noticeList.getList());
        }
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Queries the first page on every show, so reopening the page reloads from the top.
        noticeLogic.queryFirstNoticeList();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }
}
