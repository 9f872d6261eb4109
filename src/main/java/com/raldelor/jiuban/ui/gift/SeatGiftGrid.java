/*
 * Lays out an array of Gift items in a four-column grid of item_seat_gift_small cells and forwards
 * taps to an OnGiftItemClickListener. The constructor builds a GiftGridAdapter over the array
 * under a GridLayoutManager. Binding fills a GiftHolder and sets a click handler that flips the
 * cell's selected state. The handler calls the listener with no null check, so
 * setOnGiftItemClickListener is needed before any tap.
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

public class SeatGiftGrid extends RecyclerView {

    private static final String TAG = "GiftGrid";
    /**
     * Span given to the GridLayoutManager; the decoration draws this minus one vertical divider.
     */
    private static final int GIFT_GRID_SPAN = 4;
    private static final int GIFT_GRID_ROW = 2;
    private GiftGridAdapter giftGridAdapter;
    private OnGiftItemClickListener listener;

    public SeatGiftGrid(Context context, Gift[] gifts) {
        super(context);
        giftGridAdapter=new GiftGridAdapter(this,gifts);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutManager(new GridLayoutManager(context,GIFT_GRID_SPAN));
        setAdapter(giftGridAdapter);
    }

    public void setOnGiftItemClickListener(OnGiftItemClickListener listener) {
        this.listener = listener;
    }

    class GiftHolder extends RecyclerView.ViewHolder{

        ImageView img_gift;
        TextView tv_gift_name;
        ImageView img_coin_type;
        TextView tv_cost;
        public GiftHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        public void setData(Gift gift) {
            Logs.d(TAG,"setData");
            tv_gift_name.setText(gift.getName());
            // Both branches write the flag, so a recycled holder cannot carry over the selection
            // of an earlier Gift.
            if(gift.isSelect()){
                itemView.setSelected(true);
            }else {
                itemView.setSelected(false);
            }
            ImageCache.getInstance().displayImage(gift.getIcon(),img_gift);
            // Type 0 gets ic_jinbi and every other value gets ic_zuanshi.
            if(gift.getType()==0){
                img_coin_type.setImageResource(R.drawable.ic_jinbi);
            }else {
                img_coin_type.setImageResource(R.drawable.ic_zuanshi);
            }
            tv_cost.setText(String.valueOf(gift.getPrice()));

        }
    }

    private class GiftGridAdapter extends RecyclerView.Adapter<GiftHolder>{

        private Gift[] gifts;
        private SeatGiftGrid giftGrid;

        public GiftGridAdapter(SeatGiftGrid giftGrid,Gift[] gifts){
            this.gifts = gifts;
            this.giftGrid=giftGrid;
        }

        /**
         * attachToRoot is false because the RecyclerView attaches the view itself; the parent is
         * still passed so the layout's params are kept.
         */
        private View inflate(ViewGroup parent, int layout){
            return LayoutInflater.from(parent.getContext())
                    .inflate(layout,parent,false);
        }

        @Override
        public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflate(parent,R.layout.item_seat_gift_small);
            view.setClickable(true);
            return new GiftHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftHolder holder, int position) {
            Gift data=gifts[position];
            holder.setData(data);
            data._ssView(holder.itemView);
            // Each bind installs a fresh listener tied to the Gift now in this holder. A tap on a
            // selected cell deselects it and sends (null, null); on an unselected cell it selects
            // it and sends the view and Gift. Selection of other cells and the Gift's isSelect
            // value stay as they were.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.itemView.isSelected()){
                        holder.itemView.setSelected(false);
                        listener.onClickGift(null,null);
                    }else {
                        holder.itemView.setSelected(true);
                        listener.onClickGift(holder.itemView,data);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return gifts.length;
        }
    }

    class GiftGridDecoration extends RecyclerView.ItemDecoration{

        private int margin;
        private Paint mPaint=new Paint();

        public GiftGridDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.item_gift_padding);
            mPaint.setColor(getContext().getResources().getColor(R.color.list_div_color));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // getChildAdapterPosition returns -1 for an unbound view, which lands in the first
            // branch. Positions 0 to 2 get right and bottom gaps, and 5 and 6 get a right gap
            // only. In four columns, position 2 gets both but position 4, starting the second row,
            // gets none.
            int position = parent.getChildAdapterPosition(view);
            if(position<3){
                outRect.bottom = margin;
                outRect.right = margin;
            }else if(position>4 && position<7){
                outRect.right = margin;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int top = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            Logs.d(TAG,String.format("onDraw top: %d bottom: %d left: %d right: %d",top,bottom,left,right));
            // Sizes come from child 0, so drawing waits for a first child and assumes every cell
            // is that size.
            if(parent.getChildCount()>0){
                final View child = parent.getChildAt(0);
                int childHeight = child.getMeasuredHeight();
                int childWidth = child.getMeasuredWidth();
                final LayoutParams params = (LayoutParams) child.getLayoutParams();
                for (int i = 0; i < GIFT_GRID_ROW-1 ; i++) {
                    int ty = (i + 1) * childHeight;
                    ty+=params.bottomMargin;
                    c.drawLine(left,ty,right,ty+margin,mPaint);
                }
                // Four columns give three lines at 1, 2 and 3 child widths plus the right margin;
                // 90 px cells with margin 6 put them at x = 96, 186 and 276.
                for (int i = 0; i < GIFT_GRID_SPAN-1 ; i++) {
                    int tx = (i+1)*childWidth;
                    tx+=params.rightMargin;
                    c.drawLine(tx,top,tx+margin,bottom,mPaint);
                }
            }
        }
    }

    public interface OnGiftItemClickListener{
        /**
         * Passed the tapped view and Gift when a cell is selected, and null for both when it is
         * deselected.
         */
        void onClickGift(View v,Gift gift);
    }
}
