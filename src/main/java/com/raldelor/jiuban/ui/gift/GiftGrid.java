/*
 * Shows a fixed array of gifts as a four-column RecyclerView grid with margins and divider lines,
 * and reports taps to one listener. The constructor wires a GridLayoutManager, an adapter over the
 * array and an item decoration. The adapter builds GiftHolder rows whose views ButterKnife binds.
 * When an item is tapped, the adapter reads the grid's listener field at that moment, so a
 * listener set after construction still receives clicks.
 */
package com.raldelor.jiuban.ui.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Gift;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.logUtils.Logs;

public class GiftGrid extends RecyclerView {

    /**
     * Column count for the layout manager and the basis for the offset and divider positions.
     */
    private static final int GIFT_GRID_SPAN = 4;
    /**
     * Used only to decide how many horizontal dividers to draw, not to limit the number of items.
     */
    private static final int GIFT_GRID_ROW = 2;
    private static final String TAG = "GiftGrid";
    private OnGiftItemClickListener listener;

    private GiftGridAdapter giftGridAdapter;

    public interface OnGiftItemClickListener{
        void onClickGift(View v, Gift gift);
    }

    public void setOnGiftItemClickListener(OnGiftItemClickListener listener){
        this.listener = listener;
    }

    public GiftGrid(Context ctx, Gift[] gifts) {
        super(ctx);

        // The adapter gets the grid itself so it can read the listener field at click time.
        giftGridAdapter = new GiftGridAdapter(this, gifts);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutManager(new GridLayoutManager(ctx, GIFT_GRID_SPAN));
        setAdapter(giftGridAdapter);
        addItemDecoration(new GiftGridDecoration(ctx));
    }

    /**
     * Gives some cells right or bottom spacing and draws the grid's divider lines beneath the
     * items.
     */
    class GiftGridDecoration extends ItemDecoration{

        private Paint mPaint = new Paint();
        private int margin;

        public GiftGridDecoration(Context ctx) {
            // The spacing is read in pixels once, when the decoration is built.
            margin = ctx.getResources().getDimensionPixelSize(R.dimen.item_gift_padding);
            // Colour comes from the grid's own context, not the ctx argument.
            mPaint.setColor(getContext().getResources().getColor(R.color.list_div_color));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Offsets are keyed by adapter position. Positions 0–2 get bottom and right
            // margins, positions 5–6 get a right margin only, and every other position gets none.
            int position = parent.getChildAdapterPosition(view);
            if(position < GIFT_GRID_SPAN -1 ){
                outRect.bottom = margin;
                outRect.right = margin;

            }else if(position > GIFT_GRID_SPAN && position < GIFT_GRID_SPAN + GIFT_GRID_SPAN -1)
                outRect.right = margin;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            // Lines are confined to the area inside the grid's padding.
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            Logs.d(TAG, String.format("onDraw top: %d bottom: %d left: %d right: %d",
                    top, bottom, left, right));

            // The first child's measured size is used for every cell, so this assumes uniform
            // cells; with no children nothing is drawn.
            if(parent.getChildCount() > 0){
                View child = parent.getChildAt(0);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                LayoutParams rLP = (LayoutParams)child.getLayoutParams();

                //横线
                for(int i=0; i< GIFT_GRID_ROW -1 ; i++){
                    // With 2 rows there is one horizontal line; for a 150 px cell and no bottom
                    // margin it starts at y 150 on the left and ends at 150 plus margin on the
                    // right.
                    int y = (i + 1)*height + rLP.bottomMargin;
                    c.drawLine(left, y, right, y + margin, mPaint);
                }

                //竖线
                for(int i=0; i< GIFT_GRID_SPAN -1 ; i++){
                    // With 4 columns there are three vertical lines; for a 200 px cell and no
                    // right margin they start at x 200, 400 and 600.
                    int x = (i + 1)*width + rLP.rightMargin;
                    c.drawLine(x, top, x + margin, bottom, mPaint);

                }
            }

        }
    }

    /**
     * Holds one gift cell's four views, bound by ButterKnife as soon as the holder is created.
     */
    class GiftHolder extends RecyclerView.ViewHolder{

        ImageView img_gift;
        TextView tv_gift_name;
        ImageView img_coin_type;
        TextView tv_cost;

        public GiftHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(Gift gift){
            Logs.d(TAG ,"setData");
            tv_gift_name.setText(gift.getName());
            // The icon is loaded through the shared ImageCache instance into img_gift.
            ImageCache.getInstance().displayImage(gift.getIcon(), img_gift);

            // Type 0 selects ic_jinbi; every other type selects ic_zuanshi.
            if(gift.getType() == 0){
                img_coin_type.setImageResource(R.drawable.ic_jinbi);
            }else{
                img_coin_type.setImageResource(R.drawable.ic_zuanshi);
            }

            tv_cost.setText(String.valueOf(gift.getPrice()));
        }
    }

    /**
     * Adapts the fixed gift array, with one item for each element and the same layout for all.
     */
    private class GiftGridAdapter extends RecyclerView.Adapter<GiftHolder>{

        private Gift[] gifts;
        private GiftGrid giftGrid;

        public GiftGridAdapter(GiftGrid giftGrid, Gift[] gifts){
            this.gifts = gifts;
            this.giftGrid = giftGrid;
        }

        private View inflate(ViewGroup parent, int layoutId) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutId,
                    parent, false);
        }

        @Override
        public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = inflate(parent, R.layout.item_gift_small);
            // Made clickable so the listener set on bind receives taps.
            view.setClickable(true);

             return new GiftHolder(view);

        }

        @Override
        public void onBindViewHolder(GiftHolder holder, int position) {
            // Captured as final so the click listener reports the gift for this bind, not a later
            // one.
            final Gift data = gifts[position];
            holder.setData(data);
            // A fresh listener is set on every bind, so a recycled view reports its current gift.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap is simply ignored.
                    if(giftGrid.listener != null)
                        giftGrid.listener.onClickGift(v, data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return gifts.length;
        }
    }

}
