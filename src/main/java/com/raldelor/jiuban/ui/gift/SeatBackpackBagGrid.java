/*
 * A RecyclerView that shows a fixed array of backpack gifts as a four-column grid of small cells.
 * Each cell shows the gift's icon, name, diamond price and count, and is dimmed when the count is
 * zero. Tapping a cell toggles its selected state and reports to the listener: the view and the
 * gift when selecting, two nulls when deselecting. An item decoration class can draw divider lines
 * and margins sized from the first child.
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
import com.raldelor.jiuban.api.bean.BackpackGift;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.logUtils.Logs;

public class SeatBackpackBagGrid extends RecyclerView{
    private static final String TAG = "BagGrid";
    /**
     * The decoration uses these two constants to decide how many divider lines to draw:
     * BAG_GRID_ROW - 1 horizontal lines and BAG_GRID_SPAN - 1 vertical lines.
     */
    private static final int BAG_GRID_ROW = 2;
    private static final int BAG_GRID_SPAN = 4;
    private BackpackBagGridAdapter bagGridAdapter;
    private OnBagItemClickListener listener;

    public interface OnBagItemClickListener {
        void onClickBag(View clickView, BackpackGift bag);
    }

    public SeatBackpackBagGrid(Context context,BackpackGift[] bags){
        super(context);
        bagGridAdapter = new BackpackBagGridAdapter(this,bags);
        setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // The span count of 4 matches BAG_GRID_SPAN, which the decoration's line count is based
        // on.
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(bagGridAdapter);
    }

    /**
     * Must be set before any cell is clicked, because the click handler calls the listener without
     * a null check.
     */
    public void setOnBagItemClickListener(OnBagItemClickListener listener){
        this.listener = listener;
    }


    class BagGridDecoration extends RecyclerView.ItemDecoration {
        private Paint mPaint = new Paint();
        private int margin;
        public BagGridDecoration(Context context){
            // The margin is both the gap added by getItemOffsets and the extra end offset of each
            // divider line.
            margin = context.getResources().getDimensionPixelSize(R.dimen.item_gift_padding);
            mPaint.setColor(getContext().getResources().getColor(R.color.list_div_color));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            // Uses the parent's padded bounds as the line extents, and the first child's measured
            // size as the cell size for all cells.
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight()-parent.getPaddingBottom();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth()-parent.getPaddingRight();
            Logs.d(TAG,String.format("onDraw top: %d bottom: %d left: %d right: %d", top, bottom, left, right));
            final int childCount = parent.getChildCount();
            if(childCount > 0){
                View child = parent.getChildAt(0);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                LayoutParams childParams =(LayoutParams)child.getLayoutParams();
                int childTop =0;
                for (int i = 0;i< BAG_GRID_ROW-1;i++){
                    // With 2 rows this loop runs once, drawing one line at the first child's
                    // height plus its bottom margin.
                    childTop = height*(i+1)+childParams.bottomMargin;
                    c.drawLine(left, childTop, right, childTop+margin, mPaint);
                }
                int childLeft = 0;
                for(int j = 0;j< BAG_GRID_SPAN-1;j++){
                    // With 4 columns this loop runs three times. For a 200 px cell with no margin,
                    // the lines start at x = 200, 400 and 600.
                    childLeft = width*(j+1)+childParams.rightMargin;
                    c.drawLine(childLeft, top, childLeft+margin, bottom, mPaint);
                }

            }
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0 to 2 get a bottom and right gap, positions 5 and 6 get only a right gap,
            // and all other positions get none.
            int position = parent.getChildAdapterPosition(view);
            if(position<3) {
                outRect.bottom = margin;
                outRect.right = margin;
            }else if(position > 4&&position < 7){
                outRect.right = margin;
            }
        }
    }

    class BackpackGiftHolder extends RecyclerView.ViewHolder{
        ImageView img_gift;
        TextView tv_gift_name;
        ImageView img_coin_type;
        TextView tv_cost;
        TextView tv_num;




        public BackpackGiftHolder(View itemView) {
            super(itemView);
            // Fills the five view fields through the matching _ViewBinding class. The layout must
            // contain every bound id, or this throws.
            ButterKnife.bind(this,itemView);
        }

        public void setData(BackpackGift bag){
            Logs.d(TAG,"setData");
            // The selected state is restored from the gift on each bind, so a recycled cell does
            // not keep a previous gift's selection.
            if(bag.isSelect()){
                itemView.setSelected(true);
            }else{
                itemView.setSelected(false);
            }
            tv_gift_name.setText(bag.getGiftName());
            ImageCache.getInstance().displayImage(bag.getGiftIcon(), img_gift);
            img_coin_type.setImageResource(R.drawable.ic_zuanshi);
            tv_cost.setText(String.valueOf(bag.getPrice()));
            // A count of zero dims the cell to 40% opacity but leaves it clickable.
            if(bag.getGiftNum() == 0){
                itemView.setAlpha(0.4f);
            }else{
                itemView.setAlpha(1.0f);
            }
            // For example, a count of 3 shows " X 3".
            tv_num.setText(" X "+String.valueOf(bag.getGiftNum()));
        }
    }

    private class BackpackBagGridAdapter extends RecyclerView.Adapter<BackpackGiftHolder>{
        private BackpackGift[] bags;
        private SeatBackpackBagGrid bagGrid;

        public BackpackBagGridAdapter(SeatBackpackBagGrid bagGrid,BackpackGift[] bags){
            this.bags = bags;
            this.bagGrid = bagGrid;
        }

        /**
         * attachToRoot is false, so the RecyclerView attaches the cell itself.
         */
        private View inflate(ViewGroup parent, int layoutId) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutId,
                    parent, false);
        }

        @Override
        public BackpackGiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflate(parent, R.layout.item_seat_backpack_gift_small);
            itemView.setClickable(true);
            return new BackpackGiftHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final BackpackGiftHolder holder, final int position) {
            final BackpackGift data = bags[position];
            holder.setData(data);
            // Hands the bound cell view to the gift through _ssView on every bind.
            data._ssView(holder.itemView);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this cell's view state is toggled. Other cells and the gift's isSelect
                    // value are not changed here.
                    if(holder.itemView.isSelected()){
                        holder.itemView.setSelected(false);
                        listener.onClickBag(null,null);
                    }else {
                        holder.itemView.setSelected(true);
                        listener.onClickBag(holder.itemView,data);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is fixed by the array passed at construction.
            return bags.length;
        }
    }


}
