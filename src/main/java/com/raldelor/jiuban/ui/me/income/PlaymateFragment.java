/*
 * Shows the user's playmates as a paged pull-to-refresh list, with a header for the total and a
 * maintain entry with a pending-count badge. onCreateView clears the income notice and the
 * playmate unread count, then asks PlaymateLogic for the first page. PlaymateLogic answers through
 * the PlaymateInfo callbacks, which fill the adapter and store pageid. pageid is both the cursor
 * sent with each load-more request and the end marker, because 0 turns load-more off. The options
 * menu opens the broker rule page in a browser, and the fragment is a NotificationCenter observer
 * only between onResume and onPause.
 */
package com.raldelor.jiuban.ui.me.income;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.PlaymateData;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.PlaymateLogic;
import com.raldelor.jiuban.logic.callback.PlaymateCallback;
import com.raldelor.jiuban.ui.adapter.PlaymateAdapter;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class PlaymateFragment extends ActionBarFragment implements PlaymateCallback.PlaymateInfo{
    private static final String TAG = "PlaymateFragment";

    @BindView(R.id.pullToLoadView)
    PullToLoadView pullToLoadView;
    @BindView(R.id.layout_Tomaintain)
    LinearLayout layout_Tomaintain;
    @BindView(R.id.tv_badge_hold)
    TextView tv_badge_hold;//待维护的标签

    PlaymateAdapter adapter = new PlaymateAdapter();
    private PlaymateLogic playmateLogic;
    /**
     * Static, so the click guard in onOptionsItemSelected is shared by every instance of this
     * fragment, not kept per screen.
     */
    private static long lastClickTime=0;
    private static final int MIN_CLICK_DELAY_TIME = 500;//防止重复点击
    private static final String BROKER_RULE_URL = "http://app.example/user_broker_rule.html";

    /**
     * Cursor for the next page as returned by PlaymateLogic; 0 means there is no further page, and
     * refresh and retry both start again from 0.
     */
    int pageid = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playmate_pull_refresh, container, false);
        setHasOptionsMenu(true);
        setTitle("我的玩伴");
        inject(this, view);
        NoticeLogic noticeLogic = getLogic(NoticeLogic.class);
        // Opening this screen marks the income notice and the playmate unread count as read.
        noticeLogic.clearNotification(NoticeLogic.NOTICE_INCOME);
        noticeLogic.getUnreadInfo().setPlaymate(0);

        playmateLogic = getLogic(PlaymateLogic.class);
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        //设置上拉下拉监听
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                playmateLogic.queryMorePlaymateInfo(pageid);
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                playmateLogic.queryFirstPlaymateInfo(0);

            }
        });
        // Retry asks for page 0 again but, unlike refresh, does not call setLoading first.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playmateLogic.queryFirstPlaymateInfo(0);
            }
        });
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        playmateLogic.queryFirstPlaymateInfo(0);//查询第一页
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,  inflater);
        inflater.inflate(R.menu.playmate_rule ,menu );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A click counts only if at least MIN_CLICK_DELAY_TIME ms have passed since the last
        // accepted one. For example, with the last accepted click at 1000 and a new one at 1300,
        // 300 < 500, so it falls through to super without opening the page. Any menu item accepted
        // in time updates lastClickTime, not only the rule item.
        long currentTime = System.currentTimeMillis();
        if(currentTime-lastClickTime>=MIN_CLICK_DELAY_TIME){
            lastClickTime=currentTime;
            if (R.id.action_broker_rule == item.getItemId()){
                UIHelper.startWebBrowser(getContext(), BROKER_RULE_URL, "");
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);

    }

    @OnClick({ R.id.layout_Tomaintain})
    public void onClick(View view){
        if(view.getId() == R.id.layout_Tomaintain){
            UIHelper.startMaintainPlaymateActivity(getContext());
        }
    }

    @Override
    public void onPlaymatedInfoFirstSuccess(List<PlaymateData.Plist> plist,int playmateTotal,int pageidNumber,int maintainCount) {
        // A null or empty first page clears the list, resets pageid to 0 and ends load-more, but
        // leaves the head, the maintain layout and the badge as they were.
        if (plist!=null&&!plist.isEmpty()) {
            Log.e(TAG, "onPlaymatedInfoFirstSuccess: --------玩伴总数------"+playmateTotal+"-----pageid----"+pageidNumber+"-----待维护数量----"+maintainCount );
            // The returned page id becomes the next load-more cursor; for example, 0 on the first
            // page disables load-more at once, while any non-zero value leaves it on.
            pageid = pageidNumber;
            adapter.setItems(plist);
            adapter.addhead(playmateTotal);
            layout_Tomaintain.setVisibility(View.VISIBLE);
            // A maintain count of 0 or less hides the badge instead of showing a number.
            if (maintainCount>0) {
                tv_badge_hold.setText(String.valueOf(maintainCount));
                tv_badge_hold.setVisibility(View.VISIBLE);
            }else{
                tv_badge_hold.setVisibility(View.GONE);
            }
            if(pageid == 0){
                pullToLoadView.setMore(false);
            }else {
                pullToLoadView.setMore(true);
            }

            pullToLoadView.setComplete();
            pullToLoadView.setLoading(false);
        }else {
            List<PlaymateData.Plist> emptyPlaymate = new ArrayList<>();
            adapter.setItems(emptyPlaymate);
            pageid = 0;
            pullToLoadView.setMore(false);
            pullToLoadView.setComplete();
            pullToLoadView.setLoading(false);
        }
    }

    @Override
    public void onMorePlaymatedInfoSuccess(List<PlaymateData.Plist> plist,int pageidNumber) {
        Log.e(TAG, "onMorePlaymatedInfoSuccess: ------更多" );
        // Rows are appended after those from the first page and earlier load-mores; the new pageid
        // decides whether another load-more is offered, with 0 ending it.
        adapter.addItems(plist);
        pageid = pageidNumber;
        if (pageid != 0)
        pullToLoadView.setMore(true);
        else
            pullToLoadView.setMore(false);
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onPlaymatedInfoFirstFail() {
        Logger.info(TAG, "PlaymateFragment::onPlaymatedInfoFirstFail");
        // A failed first page shows the error page, whose retry asks for page 0 again, and also
        // toasts.
        pullToLoadView.setRefreshError();
        ToastHelper.toastBottom(getActivity(), R.string.load_fail);
    }

    @Override
    public void onMorePlaymatedInfoFail() {
        Logger.info(TAG, "PlaymateFragment::onMorePlaymatedInfoFail");
        // A failed load-more leaves the rows and pageid unchanged, so the next pull asks for the
        // same page id again.
        pullToLoadView.setLoading(false);
        ToastHelper.toastBottom(getActivity(), R.string.load_fail);
    }


}
