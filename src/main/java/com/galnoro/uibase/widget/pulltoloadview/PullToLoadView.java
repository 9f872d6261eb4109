package com.galnoro.uibase.widget.pulltoloadview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A RecyclerView with pull-down refresh and load-more, and an EmptyLayout over it while the list is
 * empty. The owner reports progress: setLoading while a request runs, setComplete (and setMore)
 * when a page arrived, setRefreshError when the first page failed.
 */
public class PullToLoadView extends FrameLayout {
    /** Load more once the last visible row is this close to the end. */
    private static final int LOAD_MORE_THRESHOLD = 2;

    private final MySwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final EmptyLayout emptyLayout;

    private PullToLoadAdapter<?> adapter;
    private PullCallback pullCallback;
    private boolean loading;
    private boolean hasMore = false;
    private boolean loadMoreEnabled = true;
    private boolean firstLoad;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }
    };

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        swipeRefreshLayout = new MySwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyLayout = new EmptyLayout(context);
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pullCallback != null) {
                    pullCallback.onRefresh();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public EmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setAdapter(PullToLoadAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void setPullCallback(PullCallback callback) {
        this.pullCallback = callback;
    }

    /** Whether pulling down refreshes. */
    public void isPullEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    /** Whether scrolling to the end asks for the next page. */
    public void isLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Marks a request as running; clearing it also stops the refresh spinner. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!loading) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /** Before the first page: the empty layout shows loading until setComplete or setRefreshError. */
    public void setFirstLoad() {
        firstLoad = true;
        if (isAdapterEmpty()) {
            emptyLayout.setState(EmptyLayout.NETWORK_LOADING);
        }
    }

    /** A page arrived: stop the spinner and show the no-data layout if the list is still empty. */
    public void setComplete() {
        firstLoad = false;
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        updateEmptyState();
    }

    /** Whether another page exists beyond the rows shown. */
    public void setMore(boolean more) {
        hasMore = more;
    }

    /** The request failed: stop loading and, over an empty list, offer a retry. */
    public void setRefreshError() {
        firstLoad = false;
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        emptyLayout.setState(isAdapterEmpty() ? EmptyLayout.NETWORK_ERROR : EmptyLayout.HIDE_LAYOUT);
    }

    private boolean isAdapterEmpty() {
        return adapter == null || adapter.getAdapterItemCount() <= 0;
    }

    private void updateEmptyState() {
        emptyLayout.setState(isAdapterEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
    }

    private void onDataChanged() {
        if (!isAdapterEmpty()) {
            emptyLayout.setState(EmptyLayout.HIDE_LAYOUT);
        } else if (!firstLoad && emptyLayout.getState() == EmptyLayout.HIDE_LAYOUT && !loading) {
            emptyLayout.setState(EmptyLayout.NODATA);
        }
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || loading || !hasMore || pullCallback == null || adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount <= 0) {
            return;
        }
        int lastVisible = lastVisiblePosition();
        if (lastVisible >= itemCount - 1 - LOAD_MORE_THRESHOLD) {
            pullCallback.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return recyclerView.canScrollVertically(1) ? -1 : Integer.MAX_VALUE;
    }
}
