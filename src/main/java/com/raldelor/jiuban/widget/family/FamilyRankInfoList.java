/*
 * Shows a family's rank icons in a three-column grid that is sized to fit all its rows instead of
 * scrolling. The icon URLs live in the adapter and change through addItem, setItems and clear,
 * each followed by a full rebind. A custom grid layout manager registers a pre-draw listener. That
 * listener measures the first laid-out cell and sets the view's layout height to row height times
 * row count. A decoration puts an equal margin around each cell, and the measured height includes
 * it.
 */
package com.raldelor.jiuban.widget.family;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 家族详情主播列表
 */

public class FamilyRankInfoList extends RecyclerView {

    private static final String TAG = FamilyRankInfoList.class.getSimpleName();

    private FamilyRankInfoAdapter adapter;

    public FamilyRankInfoList(Context context) {
        super(context);
        // Created before init, which passes this same adapter to the layout manager for counting
        // rows and to setAdapter.
        adapter = new FamilyRankInfoAdapter();
        init(context);
    }

    public FamilyRankInfoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new FamilyRankInfoAdapter();
        init(context);
    }

    public FamilyRankInfoList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new FamilyRankInfoAdapter();
        init(context);
    }

    private void init(Context context) {
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setFocusable(false);
        // Three columns. The layout manager also gets this view so it can hook the tree observer
        // and set the view's height.
        setLayoutManager(new MyGridLayoutManager(context, 3, adapter,this));
        addItemDecoration(new MarginDecoration(context));
        setAdapter(adapter);
    }

    public void addItem(String rankIcon) {
        adapter.icons.add(rankIcon);
        notifyDataSetChanged();
    }

    /**
     * A null list empties the grid; otherwise its strings are copied into the adapter's own list.
     */
    public void setItems(List<String> rankIcons) {
        adapter.icons.clear();
        if (rankIcons != null) {
            adapter.icons.addAll(rankIcons);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        adapter.icons.clear();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    class FamilyRankInfoAdapter extends RecyclerView.Adapter<FamilyRankInfoHolder> {
        private List<String> icons = new ArrayList<>();


        @Override
        public FamilyRankInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_family_rank_info, parent, false);
            return new FamilyRankInfoHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FamilyRankInfoHolder holder, int position) {
            String rankIcon = icons.get(position);
            // The icon is requested again on every bind, with the default face drawable as
            // placeholder.
            ImageCache.getInstance().displayImage(rankIcon, holder.ivRank, R.drawable.default_face);
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }

    }


    static class FamilyRankInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_rank)
        ImageView ivRank;

        public FamilyRankInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MyGridLayoutManager extends GridLayoutManager {

        Drawable mDivider;

        TypedArray styledAttributes;
        FamilyRankInfoAdapter adapter;
        ViewTreeObserver obs;
        ViewTreeObserver.OnPreDrawListener preDrawListener;

        public MyGridLayoutManager(Context context, int spanCount, FamilyRankInfoAdapter adapter, RecyclerView rv) {
            super(context, spanCount);
            this.adapter = adapter;

            // The listener is kept while the list is attached and removed on detach, so the height
            // is recomputed before every draw of the tree. Returning true lets each draw go ahead.
            obs = rv.getViewTreeObserver();
            preDrawListener =
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            calculateRecyclerViewFullHeight(rv);
                            return true;

                        }
                    };
            obs.addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            super.onAttachedToWindow(view);
            // Removing before adding keeps a single registration while the constructor's listener
            // is still there, so the height is not recomputed twice per draw.
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
            super.onDetachedFromWindow(view, recycler);
            // While detached the list stops resizing; reattaching registers the listener again.
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);

        }

        private void calculateRecyclerViewFullHeight(RecyclerView recyclerView) {
            // With no cell laid out yet, as with an empty adapter or before the first layout,
            // there is nothing to measure and the height is left as it is.
            if (recyclerView.getChildAt(0) == null) {
                return;
            }
            // The decorated height adds the margin decoration's top and bottom offsets to the
            // cell's own height.
            int rowHeight = getDecoratedMeasuredHeight(recyclerView.getChildAt(0));

            int fullRow = adapter.getItemCount() / getSpanCount();
            // Rounds the row count up. With 7 icons and 3 columns, fullRow is 2 and the remainder
            // of 1 adds a row, so totalRow is 3. A 100 px decorated row then gives 300 px.
            int totalRow = ((adapter.getItemCount() % getSpanCount()) > 0) ? fullRow + 1 : fullRow;
            // The cast requires this list to sit directly inside a FrameLayout; other layout
            // params would throw ClassCastException here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();

            // Only a changed height is set: setting it lays the list out again before the next draw.
            if (params.height != rowHeight * totalRow) {
                params.height = rowHeight * totalRow;
                recyclerView.setLayoutParams(params);
            }
        }
    }

    class MarginDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public MarginDecoration(Context context) {
            // The same pixel margin is applied on all four sides, so neighbouring cells end up two
            // margins apart.
            margin = context.getResources().getDimensionPixelSize(R.dimen.margin10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(margin, margin, margin, margin);
        }
    }

}
