/*
 * Shows gift items in a four-column grid, each cell an icon loaded through ImageCache and a name,
 * with at most eight cells, and sizes its own height to fit the rows. setItems hands the adapter a
 * list that it keeps and reads directly, and clear empties that same list. Each cell gets the
 * pic_item_padding margin on every side. A pre-draw listener that the layout manager registers on
 * the grid sets the height. It multiplies the first child's decorated height by the number of rows
 * and updates the layout params only when the result differs.
 */
package com.raldelor.jiuban.widget;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.GameGiftPackInfo;
import com.galnoro.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class GiftPackQQGrid extends RecyclerView{
    private static final String TAG = "GiftPackQQGrid";
    /**
     * Caps the shown cells at eight, two full rows in the four-column grid.
     */
    private static final int MAX_COUNT = 8;
    private GiftPackQQAdapter adapter = new GiftPackQQAdapter();


    public GiftPackQQGrid(Context context) {
        super(context);
        init(context);
    }

    public GiftPackQQGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftPackQQGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Size is not fixed because the grid's height follows the number of items.
        setHasFixedSize(false);
        setNestedScrollingEnabled(false);
        setLayoutManager(new MyGridLayoutManager(context, 4, adapter, this));
        setAdapter(adapter);
        addItemDecoration(new MarginDecoration(context));
        adapter.notifyDataSetChanged();
    }


    /**
     * Empties the held list in place with no adapter notification. It is the same object given to
     * setItems, so the caller's list is emptied too.
     */
    public void clear(){
        adapter.datas.clear();
    }

    public void setItems(List<GameGiftPackInfo.GiftItemEntity> items){
        // Keeps the given list itself rather than a copy.
        adapter.datas = items;

        adapter.notifyDataSetChanged();
    }

    class GiftPackQQHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_gift)
        ImageView imgGift;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;

        public GiftPackQQHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class GiftPackQQAdapter extends RecyclerView.Adapter<GiftPackQQHolder>{
        private List<GameGiftPackInfo.GiftItemEntity> datas = new ArrayList<>();


        public GiftPackQQAdapter() {
        }

        @Override
        public GiftPackQQHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_gift_pack_grid, parent, false);
            return new GiftPackQQHolder(v);
        }

        @Override
        public void onBindViewHolder(GiftPackQQHolder holder, int position) {
            GameGiftPackInfo.GiftItemEntity info = datas.get(position);
            ImageCache.getInstance().displayImage(info.getIcon(), holder.imgGift, R.drawable.default_face);
            holder.tvGiftName.setText(info.getName());
        }

        @Override
        public int getItemCount() {
            // Example: 10 items show 8 cells, and 3 items show 3.
            return Math.min(datas.size(), MAX_COUNT);
        }

    }

    class MarginDecoration extends ItemDecoration {

        private int margin;

        public MarginDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.pic_item_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // The margin goes on all four sides, so each decorated cell is two margins taller than
            // the cell itself. The height calculation below includes that extra height.
            outRect.set(margin, margin, margin, margin);
        }
    }

    class MyGridLayoutManager extends GridLayoutManager {
        GiftPackQQAdapter adapter;
        ViewTreeObserver obs;
        ViewTreeObserver.OnPreDrawListener preDrawListener;
        Drawable mDivider;
        TypedArray a ;
        public MyGridLayoutManager(Context context, int spanCount, GiftPackQQAdapter adapter, final RecyclerView recyclerView) {
            super(context, spanCount);
            this.adapter = adapter;
            obs = recyclerView.getViewTreeObserver();
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Runs before every frame; returning true lets the draw proceed. A changed
                    // height lays the grid out again.
                    calculateRecyclerViewFullHeight(recyclerView);

                    return true;
                }
            };
            obs.addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            super.onAttachedToWindow(view);
            // Removing first stops a second registration, since the constructor already added the
            // listener.
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
            super.onDetachedFromWindow(view, recycler);
            // The height is not recalculated while the grid is detached.
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

        private void calculateRecyclerViewFullHeight(RecyclerView recyclerView) {

            // Here we get the height of one cell/item.
            View firstChild = recyclerView.getChildAt(0);
            // Before any child exists there is nothing to measure, and a later frame tries again.
            if(firstChild==null)return;
            int heightItem = getDecoratedMeasuredHeight(recyclerView.getChildAt(0));

            // Here we calculate the number of rows that will show in the grid.
            int rows = adapter.getItemCount() / this.getSpanCount();
            // Example: 5 items over 4 columns give 1 row plus 1 for the remainder, while 10 items
            // are capped at 8 and give 2 rows.
            if ((adapter.getItemCount() % this.getSpanCount()) > 0 )
                rows++;

            // we set the calculated height on the recyclerview's params.
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // The parent must supply LinearLayout params, or the cast throws ClassCastException.
            // Comparing first means setLayoutParams, which requests a layout, only runs when the
            // row count or cell height has changed.
            if (rlp.height != heightItem * rows) {
                rlp.height = heightItem * rows;
                recyclerView.setLayoutParams(rlp);
            }

        }
    }
}
