/*
 * The main team-up tab: a paged list of game groups for the current game, fed by GameGroupLogic.
 * Refresh, load-more, retry and onShow start queries, and the GameGroupResult callbacks replace
 * the items (first page) or append them (later pages) and end loading. Tapping a group builds a
 * Room holding only its room ID and passes it to JoinRoomMgr. JoinRoomMgr is started in onShow and
 * stopped in onHide. Unlike the follow page, queryFirstGroupInfo here ends loading itself when
 * there is no current game, so every caller can rely on it.
 */
package com.raldelor.jiuban.ui.miniRoom.common.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.ui.adapter.MiniGroupAdapter;
import com.raldelor.jiuban.ui.game.GameGroupCallback;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.common.room.logic.JoinRoomMgr;
import com.raldelor.jiuban.ui.miniRoom.common.room.logic.MiniRoomCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.List;

/**
 * 群组主界面
 *
 */
public class MiniGroupMainPage extends BaseMiniView implements GameGroupCallback.GameGroupResult, MiniRoomCallback.GameGroup {

    private static final String TAG = "BobGroupPage";
    private PullToLoadView pullToLoadView;
    private JoinRoomMgr joinRoomMgr;
    private MiniGroupAdapter adapter;
    private GameGroupLogic gameGroupLogic;

    public MiniGroupMainPage(Context context) {
        super(context);
    }

    public MiniGroupMainPage(Context context, ViewGroup nesterParent) {
        super(context, nesterParent);
    }

    @Override
    protected View onCreate() {
        View view = inflate(R.layout.layout_mini_group_main, R.id.group_main_root);
        pullToLoadView = (PullToLoadView) view.findViewById(R.id.game_group_list);
        // Created in onCreate with this page, so onCreate must run before onShow, onHide or an
        // item click uses it.
        joinRoomMgr = new JoinRoomMgr(this);
        gameGroupLogic = getLogic(GameGroupLogic.class);

        adapter = new MiniGroupAdapter();
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(this.getContext()));
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                Logs.d(TAG, "onLoadMore");
                pullToLoadView.setLoading(true);
                gameGroupLogic.queryMoreGameGroupInfo();
            }

            @Override
            public void onRefresh() {
                Logs.d(TAG, "onRefresh");
                // No game check is needed here because queryFirstGroupInfo handles the no-game
                // case.
                pullToLoadView.setLoading(true);
                queryFirstGroupInfo();
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading is turned on before the query, so the no-game branch's setLoading(false)
                // comes last and wins. In the other order, the spinner would stay on.
                pullToLoadView.setLoading(true);
                queryFirstGroupInfo();
            }
        });
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        return view;
    }

    private void queryFirstGroupInfo() {
        GameGroupInfo.Game game = gameGroupLogic.getCurGame();
        // With no current game nothing is queried, so the loading state is ended here.
        if (game == null) {
            // setComplete ends the pull gesture as well, matching what a result callback would do.
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            return;
        }
        GameGroupInfo.GroupFilterMessage groupInfo = gameGroupLogic.getGameListMessage(game);
        gameGroupLogic.queryFirstGameGroupInfo(groupInfo);
    }

    @Override
    public void onGameGroupFirstFailed() {
        pullToLoadView.setRefreshError();
    }

    @Override
    public void onGameGroupFirstSuccess(List<GameGroupInfo.GroupEntity> groupInfoList, boolean hasMore) {
        pullToLoadView.setMore(hasMore);
        // setItems replaces the whole list with the first page; the next-page callback appends
        // with addItems.
        adapter.setItems(groupInfoList);
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    public void onGameGroupMoreSuccess(List<GameGroupInfo.GroupEntity> groupInfoList, boolean hasMore) {
        pullToLoadView.setMore(hasMore);
        // The next page is appended after the rows already shown. hasMore decides whether another
        // load-more can start.
        adapter.addItems(groupInfoList);
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    public void onGameGroupMoreFailed() {
        // Existing items are kept; only the loading and pull state are reset.
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    public void onGameGroupItemClick(View view, GameGroupInfo.GroupEntity groupEntity) {
        Logger.info(TAG, "BobGroupMain::onGameGroupItemClick");
    }

    @Override
    public void onGroupItemClick(View view, GameGroupInfo.GroupEntity groupEntity) {
        Logger.info(TAG, "BobGroupMain::onGroupItemClick");
        // Only the room ID is set; the Room's other fields keep their defaults when it is passed
        // to JoinRoomMgr.
        Room room = new Room();
        room.setRoomID(groupEntity.getRoomId());
        joinRoomMgr.joinRoom(room);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Paired with onStart in onShow, so the join manager only runs while this page is visible.
        joinRoomMgr.onStop();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Started before the query, so the manager is active by the time the list fills and an
        // item can be tapped.
        joinRoomMgr.onStart();
        queryFirstGroupInfo();
    }

}
