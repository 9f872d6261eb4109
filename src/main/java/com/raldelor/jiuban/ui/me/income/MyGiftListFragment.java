/*
 * Shows one paged gift list, either received or sent, in a pull-to-refresh view; the list is
 * chosen by the "type" argument that newInstance stores and onCreate reads. onCreateView wires the
 * pull, load-more and retry actions to queryFirst or queryMore. These record in isLoadMore which
 * kind of request is pending, then ask GiftLogic for the matching list. GiftLogic answers through
 * the callback methods here, and each one checks giftType so the fragment handles only results for
 * its own list. fillData or showError then uses isLoadMore to replace or append rows, or to choose
 * between the error page and a toast.
 */
package com.raldelor.jiuban.ui.me.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.MyGiftList;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.base.FragmentPagerFragment;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.callback.GiftCallback;
import com.raldelor.jiuban.ui.adapter.GiftListAdapter;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import butterknife.BindView;

/**
 * 收入-收到礼物及送出礼物
 */
@SuppressWarnings("WeakerAccess")
public class MyGiftListFragment extends FragmentPagerFragment implements GiftCallback.ReceiveGiftInfo,GiftCallback.SendGiftInfo {
    public static final int RECEIVE_GIFT = 0;
    public static final int SEND_GFIT = 1;
    private static final String TAG = "MyGiftListFragment";
    /**
     * Stays RECEIVE_GIFT when the fragment has no arguments, since onCreate only overwrites it
     * from a non-null bundle.
     */
    private int giftType=RECEIVE_GIFT;
    private GiftListAdapter mAdapter;
    /**
     * queryFirst sets this to false and queryMore sets it to true, so the next result or failure
     * is handled as belonging to whichever request was started last.
     */
    private boolean isLoadMore;
    private GiftLogic giftLogic;
    @BindView(R.id.pullToLoadView)
    PullToLoadView pullToLoadView;

    /**
     * Pass RECEIVE_GIFT or SEND_GFIT; queryFirst and queryMore treat any value other than
     * RECEIVE_GIFT as the sent list.
     */
    public static MyGiftListFragment newInstance(int type) {
        MyGiftListFragment myGiftListFragment = new MyGiftListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        myGiftListFragment.setArguments(args);
        return myGiftListFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){

            giftType = bundle.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        inject(this, view);
        mAdapter = new GiftListAdapter();
        giftLogic = getLogic(GiftLogic.class);
        NoticeLogic noticeLogic = getLogic(NoticeLogic.class);
        // Only the received list consumes the gift notice. The unread count is handed to the
        // adapter before it is reset to 0; swapping those two lines would give the adapter 0.
        if (giftType == RECEIVE_GIFT){
            noticeLogic.clearNotification(NoticeLogic.NOTICE_GIFT);
            mAdapter.setUnreadCount(noticeLogic.getUnreadInfo().getGift());
            noticeLogic.getUnreadInfo().setGift(0);
        }
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        //设置adapter
        pullToLoadView.setAdapter(mAdapter);
        //设置上拉下拉监听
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

        //错误页面的重试按钮
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryFirst();
                pullToLoadView.setLoading(true);
            }
        });

        //第一次拉取数据
        pullToLoadView.isLoadMoreEnabled(true);

        queryFirst();
        pullToLoadView.setLoading(true);
        pullToLoadView.setFirstLoad();
        return view;
    }

    /**
     * The fragment implements both the receive and send callbacks, so this type check makes a
     * sent-list fragment ignore received-gift results, and the reverse holds in the other three
     * callbacks.
     */
    @Override
    public void OnReceiveGiftList(MyGiftList myGiftList) {
        if (giftType == RECEIVE_GIFT) {
            fillData(myGiftList);
        }
    }

    @Override
    public void onReceiveGiftListFail() {
        if (giftType == RECEIVE_GIFT) {
            showError();
        }
    }

    @Override
    public void OnSendGiftList(MyGiftList myGiftList) {
        if (giftType == SEND_GFIT) {
            fillData(myGiftList);
        }
    }

    @Override
    public void OnSendGiftListFail() {
        if (giftType == SEND_GFIT) {
            showError();
        }
    }


    private void queryFirst() {
        isLoadMore = false;
        if (giftType == RECEIVE_GIFT){
            giftLogic.queryFirstReciveGiftList();
        }else{
            giftLogic.queryFirstSendGiftList();
        }
    }

    private void queryMore() {
        isLoadMore = true;
        if (giftType == RECEIVE_GIFT){
            giftLogic.queryMoreReceiveGiftList();
        }else{
            giftLogic.queryMoreSendGiftList();
        }
    }


    /**
     * 填充数据
     */
    private void fillData(MyGiftList result) {
        // A getMore() of 1 keeps load-more available; any other value turns it off.
        pullToLoadView.setMore(result.getMore() == 1);
        // After a load-more the new page is appended; after a first load, refresh or retry it
        // replaces every row.
        if (isLoadMore) {
            mAdapter.addAll(result.getList());
        } else {
            mAdapter.setItems(result.getList());
        }
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    /**
     * 显示错误
     */
    private void showError() {
        // A failed load-more keeps the rows already shown and only toasts. A failed first load or
        // refresh switches to the error page, whose retry button calls queryFirst.
        if (isLoadMore) {
            pullToLoadView.setLoading(false);
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false while pullToLoadView is null, that is, before injection or after the
        // binding clears it.
        return pullToLoadView != null && pullToLoadView.getRecyclerView().canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Passes the remaining fling distance to the list.
        if (pullToLoadView != null) {
            pullToLoadView.getRecyclerView().smoothScrollBy(0, y);
        }
    }

}
