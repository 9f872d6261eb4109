/*
 * Lists playmate entries in a pull-to-refresh list fed by PlaymateLogic. Paging runs on
 * turnpageid: each query passes a page id, each successful response returns the next one, and 0
 * means no page follows. The initial load, refresh and retry all query with 0, while load-more
 * queries with the stored turnpageid. The PlaymateCallback.MainTainInfo methods fill or extend the
 * adapter and set has-more from the returned id.
 */
package com.raldelor.jiuban.ui.me.income;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.MaintainPlaymateData;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.PlaymateLogic;
import com.raldelor.jiuban.logic.callback.PlaymateCallback;
import com.raldelor.jiuban.ui.adapter.MaintainPlaymateAdapter;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class MaintainPlaymateFragment extends ActionBarFragment implements PlaymateCallback.MainTainInfo {
    private static final String TAG = "MaintainPlaymateFragment";
    PullToLoadView pullToLoadView;

    private MaintainPlaymateAdapter adapter = new MaintainPlaymateAdapter();

    private PlaymateLogic playmateLogic;
    /**
     * Holds the page cursor returned by the last successful response. It is 0 both at the start
     * and as the no-more-pages marker.
     */
    int turnpageid ;

    public MaintainPlaymateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        setHasOptionsMenu(true);
        // The title is a fixed string rather than a string resource.
        setTitle("待维系玩伴");
        inject(this, view);
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        playmateLogic = getLogic(PlaymateLogic.class);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                // Load-more reuses the first-page query but passes the stored cursor instead of 0.
                playmateLogic.queryFirstMainTainPlaymateInfo(turnpageid);
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                playmateLogic.queryFirstMainTainPlaymateInfo(0);
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playmateLogic.queryFirstMainTainPlaymateInfo(0);
            }
        });
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        // The first page is requested while the view is created, starting from cursor 0.
        playmateLogic.queryFirstMainTainPlaymateInfo(0);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The fragment is an observer only while resumed; onPause removes it.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onMainTainPlaymatedInfoFirstSuccess(List<MaintainPlaymateData.Plist> items,int turnpageid) {
        // A null or empty first page shows an empty list, resets turnpageid to 0 and ends load-more.
        if (items != null && !items.isEmpty()){
            // This logs the cursor from before this response, because the next line overwrites it.
            Log.e(TAG, "onPlaymatedInfoFirstSuccess: ------pageid----"+this.turnpageid );

            this.turnpageid = turnpageid;
            adapter.setItems(items);
            // A returned id of 0 marks the last page. For example, a response with turnpageid 15
            // enables load-more, and the next load-more request passes 15.
            if(turnpageid == 0){
                pullToLoadView.setMore(false);
            }else{
                pullToLoadView.setMore(true);
            }
            pullToLoadView.setComplete();
            pullToLoadView.setLoading(false);
        }else {
            List<MaintainPlaymateData.Plist> emptyList = new ArrayList<>();
            adapter.setItems(emptyList);
            this.turnpageid = 0;
            pullToLoadView.setMore(false);
            pullToLoadView.setComplete();
            pullToLoadView.setLoading(false);
        }
    }

    @Override
    public void onMoreMainTainPlaymatedInfoSuccess(List<MaintainPlaymateData.Plist> items,int turnpageid) {
        // The new items are appended to the current ones, and setMore follows the same rule that 0
        // means the end.
        adapter.addItems(items);
        this.turnpageid = turnpageid;
        if(turnpageid == 0){
            pullToLoadView.setMore(false);
        }else{
            pullToLoadView.setMore(true);
        }
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onMainTainInfoFirstFail() {
        // Both failure callbacks toast load_fail. The first-page one also sets the refresh-error
        // state, while a failed next page keeps the loaded items and turnpageid unchanged.
        pullToLoadView.setRefreshError();
        ToastHelper.toastBottom(getActivity(), R.string.load_fail);
    }

    @Override
    public void onMoreMainTainInfoFail() {
        pullToLoadView.setLoading(false);
        ToastHelper.toastBottom(getActivity(), R.string.load_fail);
    }
}
