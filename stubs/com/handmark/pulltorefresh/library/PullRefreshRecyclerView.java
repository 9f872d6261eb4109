// Stand-in for the pull-to-refresh RecyclerView widget of the handmark library: wraps a
// RecyclerView (LinearLayoutManager in this layout's orientation). Besides the pulls of
// PullToRefreshBase, scrolling onto the last item counts as a pull from the end (paging).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView view = new RecyclerView(context);
        final boolean vertical = getOrientation() == VERTICAL;
        view.setLayoutManager(new LinearLayoutManager(context,
                vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int toward = vertical ? dy : dx;
                if (toward > 0 && isReadyForPullEnd()) {
                    tryRefresh(Mode.PULL_FROM_END);
                }
            }
        });
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView v = getRefreshableView();
        return getOrientation() == VERTICAL ? !v.canScrollVertically(-1) : !v.canScrollHorizontally(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerView v = getRefreshableView();
        return getOrientation() == VERTICAL ? !v.canScrollVertically(1) : !v.canScrollHorizontally(1);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return getRefreshableView().getAdapter();
    }
}
