/*
 * Shows a pull-to-load list of recommended rooms and searches by a numeric keyword; tapping an
 * item joins a room or opens a family. onCreate wires the list's refresh, load-more and retry
 * actions to SearchLogic queries and requests the first page. Results come back through the
 * callback methods this class implements, which fill the SearchAdapter and settle the list state.
 * Each query path sets the loading flag before asking SearchLogic, and the result callbacks clear
 * it. SimpleJoinRoomImp follows the activity's resume, pause and destroy.
 */
package com.raldelor.jiuban.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.SearchResult;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.SearchLogic;
import com.raldelor.jiuban.logic.callback.RoomListCallback;
import com.raldelor.jiuban.logic.callback.SearchCallback;
import com.raldelor.jiuban.ui.adapter.SearchAdapter;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.SwipeBack.SwipeBackLayout;
import com.raldelor.jiuban.widget.SwipeBack.Utils;
import com.raldelor.jiuban.widget.SwipeBack.app.SwipeBackActivityBase;
import com.raldelor.jiuban.widget.SwipeBack.app.SwipeBackActivityHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class SearchActivity extends ActionBarActivity implements
        SearchCallback.SearchResultInfo,
        SearchCallback.RecommendRoomsResult,
        RoomListCallback.RoomListItem,
        SwipeBackActivityBase,
        SearchAdapter.OnItemClickListener{

    /**
     * Set, like pullToLoadView, by SearchActivity_ViewBinding, which writes these package-private
     * fields directly.
     */
    EditText etSearch;

    PullToLoadView pullToLoadView;

    private SearchAdapter adapter = new SearchAdapter();

    private SwipeBackActivityHelper mHelper;
    private static final String TAG = "SearchActivity";

    private SearchLogic searchLogic;

    private SimpleJoinRoomImp joinRoomImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        inject(this);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();

        joinRoomImp = new SimpleJoinRoomImp(this);
        searchLogic = getLogic(SearchLogic.class);
        etSearch.setOnKeyListener(editInputKeyListener);
        adapter.setItemOnClickListener(this);
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(this));
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Marking the list as loading first lets search() see that a request is in flight.
                pullToLoadView.setLoading(true);
                searchLogic.queryMoreRecommendRooms();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                searchLogic.queryFirstRecommendRooms();
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pullToLoadView.setLoading(true);
                searchLogic.queryFirstRecommendRooms();
            }
        });
        // Load-more stays available until a result callback reports no further pages.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        searchLogic.queryFirstRecommendRooms();
    }

    /**
     * Click handler for the back and search buttons; SearchActivity_ViewBinding attaches it.
     */
    void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_search_btn:
                search();
                break;
            default:
                break;
        }
    }

    private void search() {
        Logger.info(TAG, "SearchActivity::search");
        String keyword = etSearch.getText().toString();
        // A non-empty keyword is parsed as a number, so "1024" searches for 1024L. An empty box
        // reloads the first page of recommendations instead, unless a load is already running,
        // which avoids an overlapping request.
        if (!TextUtils.isEmpty(keyword)) {
            searchLogic.search(NumberUtils.toLong(keyword));
        } else {
            if (!pullToLoadView.isLoading()) {
                searchLogic.queryFirstRecommendRooms();
            }
        }
    }

    private View.OnKeyListener editInputKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on key-up keeps one Enter or Search press from firing twice, once on
            // down and once on up; returning true marks that key-up as handled.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
                    search();
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onRecommendRoomsSuccess(List<Room> rooms, boolean first, boolean hasMore) {
        Logger.info(TAG, "SearchActivity::onRecommendRoomsSuccess");
        // The first page replaces the list and later pages append; hasMore decides whether
        // load-more stays on.
        if (first) {
            adapter.setRecmmendRoomItems(rooms);
        } else {
            adapter.addRecommendRoomItems(rooms);
        }
        pullToLoadView.setMore(hasMore);
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onRecoomendRoomsFailed(boolean first) {
        Logger.info(TAG, "SearchActivity::onRecoomendRoomsFailed");
        // A failed first page puts the list in its error state, whose retry button asks for page
        // one again. A failed later page keeps the items already loaded and only shows a toast.
        if (first) {
            pullToLoadView.setRefreshError();
        } else {
            pullToLoadView.setLoading(false);
            ToastHelper.toastBottom(this, R.string.load_fail);
        }
    }

    @Override
    public void onSearchResultSuccess(SearchResult searchResult) {
        Logger.info(TAG, "SearchActivity::onSearchResultSuccess");
        // Search hits replace the list contents, and paging is switched off since only
        // recommendations have a load-more query.
        adapter.setSearchResult(searchResult.getRoom(), searchResult.getUser(), searchResult.getFamily());
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
        pullToLoadView.setMore(false);
    }

    @Override
    public void onSearchResultFailed() {
        Logger.info(TAG, "SearchActivity::onSearchResultFailed");
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
        // Earlier search hits are cleared, so a failed search leaves no stale results on screen.
        adapter.cleanSearchResult();
        ToastHelper.toastBottom(this, R.string.search_failed);
    }

    @Override
    public void onRoomListItemClick(Room room, View view) {
        Logger.info(TAG, "SearchActivity::onRoomListItemClick");
        // A room is joined only when the tapped view's context is this activity.
        if (view.getContext() == this) {
            joinRoomImp.joinRoom(room);
        }
    }

    @Override
    public void onRoomListItemLongClick(Room room, View view) {
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The join helper is stopped and started in step with pause and resume, and is destroyed
        // before the activity's own teardown.
        joinRoomImp.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        joinRoomImp.onStart();
    }

    @Override
    public void onDestroy() {
        joinRoomImp.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void onClick(Family.FamilyEntity family) {
        // Opens the family screen for the tapped family's id.
        UIHelper.startFamilyMainActivity(this, family.getId());
    }
}
