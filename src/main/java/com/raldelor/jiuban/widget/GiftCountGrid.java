/*
 * Shows gift counts in a three-column grid, each cell a number with its description, and stretches
 * its height to show every row. On construction it loads entries from GiftLogic's gift count list
 * and puts a bottom gap under each cell. Callers can then change the entries through addItem,
 * removeItem, clear or setItems, each followed by a full refresh. Clicking a cell hands its entry
 * to the listener from setGiftCountItemClickListener, if one is set. A pre-draw listener owned by
 * the layout manager sets the height to the first child's decorated height times the number of
 * rows.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.GiftCountList;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.GiftLogic;

import java.util.ArrayList;
import java.util.List;

public class GiftCountGrid extends RecyclerView{
    private static final String TAG = "GiftCountGrid";
    private GiftCountAdapter adapter = new GiftCountAdapter();

    public GiftCountGrid(Context context) {
        super(context);
        init(context);
    }

    public GiftCountGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftCountGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHasFixedSize(true);
        // The layout manager receives the adapter and this view so it can register its height
        // listener on this view's tree observer. The adapter field is already built at this point.
        setLayoutManager(new MyGridLayoutManager(context,3,adapter,this));
        setAdapter(adapter);
        // Loads the starting entries from GiftLogic. setItems copies them, so later changes to
        // GiftLogic's list only show after another setItems.
        setItems(AppLogic.INSTANCE.getLogic(GiftLogic.class).getGiftCountList().getList());
        addItemDecoration(new MarginDecoration(context));
        notifyDataSetChanged();
    }


    public void addItem(GiftCountList.GiftCountEntity num){
        adapter.giftList.add(num);

        notifyDataSetChanged();
    }
    public void clear(){
        adapter.giftList.clear();

        notifyDataSetChanged();
    }

    /**
     * Clears and then copies, so the grid owns its list. A null argument makes addAll throw after
     * the old entries are already gone.
     */
    public void setItems(List<GiftCountList.GiftCountEntity> nums){
        adapter.giftList.clear();
        adapter.giftList.addAll(nums);

        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    public OnGiftCountItemClickListener getGiftCountItemClickListener() {
        return adapter.getGiftCountItemClickListener();
    }

    public void setGiftCountItemClickListener(OnGiftCountItemClickListener listener) {
        adapter.setGiftCountItemClickListener(listener);
    }

    /**
     * Removes by index; an index outside 0 to Size()-1 throws IndexOutOfBoundsException.
     */
    public void removeItem(int i){
        adapter.giftList.remove(i);

        notifyDataSetChanged();
    }

    public int Size(){
        return adapter.giftList.size();
    }

    class GiftCountHolder extends ViewHolder {
        /**
         * Holds the same view as ViewHolder's own itemView, which it hides.
         */
        public View itemView;
        @BindView(R.id.count)
        public TextView tvCount;
        @BindView(R.id.mean)
        public TextView tvMean;
        public GiftCountHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    class GiftCountAdapter extends RecyclerView.Adapter<GiftCountHolder>{
        private List<GiftCountList.GiftCountEntity> giftList = new ArrayList<>();
        private OnGiftCountItemClickListener giftItemClickListener = null;

        public OnGiftCountItemClickListener getGiftCountItemClickListener() {
            return giftItemClickListener;
        }

        public void setGiftCountItemClickListener(OnGiftCountItemClickListener giftItemClickListener) {
            this.giftItemClickListener = giftItemClickListener;
        }

        @Override
        public GiftCountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_send_gift_dialog, parent, false);
            return new GiftCountHolder(v);
        }

        @Override
        public void onBindViewHolder(GiftCountHolder holder, final int position) {
            holder.tvCount.setText(String.valueOf(giftList.get(position).getCount()));
            holder.tvMean.setText(giftList.get(position).getDesc());

            // The click reads the entry at the position captured at bind time, looking it up in
            // giftList when the click happens.
            holder.itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, clicks do nothing.
                    if(giftItemClickListener != null){
                        giftItemClickListener.onGiftCountItemClick(giftList.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return giftList.size();
        }

    }

    public interface OnGiftCountItemClickListener{
        void onGiftCountItemClick(GiftCountList.GiftCountEntity item);
    }

    /**
     * Adds a bottom gap under every cell. getDecoratedMeasuredHeight counts this gap, so it is
     * part of the grid height computed below.
     */
    class MarginDecoration extends ItemDecoration {

        private int bottomMargin;

        public MarginDecoration(Context context) {
            bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.item_gift_count_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set( 0, 0, 0, bottomMargin);
        }
    }

    class MyGridLayoutManager extends GridLayoutManager {
        GiftCountAdapter adapter;
        ViewTreeObserver obs;
        ViewTreeObserver.OnPreDrawListener preDrawListener;
        public MyGridLayoutManager(Context context, int spanCount, GiftCountAdapter adapter, final RecyclerView recyclerView) {
            super(context, spanCount);
            this.adapter = adapter;
            obs = recyclerView.getViewTreeObserver();
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    calculateRecyclerViewFullHeight(recyclerView);

                    return true;
                }
            };
            obs.addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            super.onAttachedToWindow(view);
            // Removing first keeps the listener from being registered twice, since the constructor
            // already added it.
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
            super.onDetachedFromWindow(view, recycler);
            // Stops the height calculation while the grid is off the window.
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        private void calculateRecyclerViewFullHeight(RecyclerView recyclerView) {

            // Here we get the height of one cell/item.
            View firstChild = recyclerView.getChildAt(0);
            // With no child laid out yet there is nothing to measure, so the height is left
            // unchanged until a later frame.
            if(firstChild==null)return;
            int heightItem = getDecoratedMeasuredHeight(recyclerView.getChildAt(0));

            // Here we calculate the number of rows that will show in the grid.
            int rows = adapter.getItemCount() / this.getSpanCount();
            // Rows round up: 7 entries over 3 columns give 2 rows plus 1 for the leftover cell,
            // while 6 entries give exactly 2.
            if ((adapter.getItemCount() % this.getSpanCount()) > 0 )
                rows++;

            // we set the calculated height on the recyclerview's params.
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // The cast requires the grid's parent to give LinearLayout params, or it throws
            // ClassCastException. Example: 3 rows of 100 px give 300 px. setLayoutParams is called
            // on every pre-draw, even when the height is unchanged.
            rlp.height = heightItem * rows;
            recyclerView.setLayoutParams(rlp);

        }
    }
}
