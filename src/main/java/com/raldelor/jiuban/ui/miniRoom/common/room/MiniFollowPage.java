/*
 * A paged list of game groups for the follow tab, fed by GameGroupLogic. Refresh, load-more, retry
 * and onShow each start a query for the current game. The GameGroupResult callbacks then put the
 * results into the adapter and end the loading state. A first-page result replaces the items and a
 * later page appends to them. Item clicks only log or do nothing.
 */
package com.raldelor.jiuban.ui.miniRoom.common.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.ui.adapter.MiniFollowAdapter;
import com.raldelor.jiuban.ui.game.GameGroupCallback;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.common.room.logic.MiniRoomCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.List;

/**
 * 关注页
 *
 */
public class MiniFollowPage extends BaseMiniView implements GameGroupCallback.GameGroupResult, MiniRoomCallback.GameGroup {

    private static final String TAG = "MiniFollowPage";
    private PullToLoadView pullToLoadView;
    private MiniFollowAdapter adapter;
    private GameGroupLogic gameGroupLogic;

    public MiniFollowPage(Context context) {
        super(context);
    }

    public MiniFollowPage(Context context, ViewGroup nesterParent) {
        super(context, nesterParent);
    }

    @Override
    protected View onCreate() {
        View view = inflate(R.layout.layout_mini_group_main, R.id.group_main_root);
        pullToLoadView = (PullToLoadView) view.findViewById(R.id.game_group_list);
        gameGroupLogic = getLogic(GameGroupLogic.class);

        adapter = new MiniFollowAdapter();
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(this.getContext()));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                Logs.d(TAG, "onLoadMore");
                // Loading is turned on before the query; onGameGroupMoreSuccess or
                // onGameGroupMoreFailed turns it off.
                pullToLoadView.setLoading(true);
                gameGroupLogic.queryMoreGameGroupInfo();
            }

            @Override
            public void onRefresh() {
                Logs.d(TAG, "onRefresh");
                // queryFirstGroupInfo returns without touching the view when there is no current
                // game. This path therefore ends the refresh itself, since no result callback will
                // arrive to clear it.
                if (gameGroupLogic.getCurGame() == null) {
                    pullToLoadView.setLoading(false);
                    pullToLoadView.setComplete();
                    return;
                }
                pullToLoadView.setLoading(true);
                queryFirstGroupInfo();
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryFirstGroupInfo();
                pullToLoadView.setLoading(true);
            }
        });
        // The list starts in its first-load, loading state; the real first query is sent from
        // onShow.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        return view;
    }

    private void queryFirstGroupInfo() {
        GameGroupInfo.Game game = gameGroupLogic.getCurGame();
        if (game == null) {
            return;
        }
        // A filter is built from the current game and the first page is asked for; the answer
        // arrives in onGameGroupFirstSuccess or onGameGroupFirstFailed.
        GameGroupInfo.GroupFilterMessage groupInfo = gameGroupLogic.getGameListMessage(game);
        gameGroupLogic.queryFirstGameGroupInfo(groupInfo);
    }

    @Override
    public void onGameGroupFirstFailed() {
        // Only the error state is set here; the empty layout's retry click sends the first-page
        // query again.
        pullToLoadView.setRefreshError();
    }

    @Override
    public void onGameGroupFirstSuccess(List<GameGroupInfo.GroupEntity> groupInfoList, boolean hasMore) {
        // hasMore is set before the items change, so load-more stays available only while the
        // server reports more pages.
        pullToLoadView.setMore(hasMore);
        adapter.setItems(groupInfoList);
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    public void onGameGroupMoreSuccess(List<GameGroupInfo.GroupEntity> groupInfoList, boolean hasMore) {
        pullToLoadView.setMore(hasMore);
        // addItems appends the next page, while the first-page callback uses setItems to replace
        // the list.
        adapter.addItems(groupInfoList);
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    public void onGameGroupMoreFailed() {
        // A failed next page keeps the items already shown and only ends loading, so load-more can
        // be tried again.
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    public void onGameGroupItemClick(View view, GameGroupInfo.GroupEntity groupEntity) {
        Logger.info(TAG, "BobGroupMain::onGameGroupItemClick");
    }

    @Override
    public void onGroupItemClick(View view, GameGroupInfo.GroupEntity groupEntity) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Every show asks for the first page again, so coming back to the tab reloads the list
        // from the top.
        queryFirstGroupInfo();
    }

}
