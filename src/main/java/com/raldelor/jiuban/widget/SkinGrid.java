/*
 * Shows a list of skins as a three-column grid whose height is set to fit every row, so the grid
 * itself does not scroll. Callers choose a mode with setSkinType and supply data with setItems,
 * and SkinAdapter binds each row according to that mode. In SELECT mode a click toggles the skin's
 * id in the shared selectSkins list, up to five ids, and reports the change through
 * SkinItemSelectChanged. In the other modes a click goes to SkinItemClickListener.
 * MyGridLayoutManager resizes the view before each draw, and MarginDecoration adds a right gap to
 * each cell.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.WZSkin;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.ArrayList;
import java.util.List;

public class SkinGrid extends RecyclerView {
    /**
     * Number of columns; the height calculation also uses it to turn an item count into a row
     * count.
     */
    private static final int SKIN_GRID_SPAN = 3;
    /**
     * Cap on selected ids in SELECT mode; a click that would add a sixth id reports onChangError
     * instead.
     */
    private static final int MAX_QIWANG_SKIN = 5;
    private static final String TAG = "SkinGrid";


    private SkinItemClickListener listener;
    private SkinItemSelectChanged selectListener;

    /**
     * Ids of the selected skins, shared by all rows: onBindViewHolder reads it to show the check
     * mark, and the click handler edits it.
     */
    private List<Integer> selectSkins = new ArrayList<>();
    /**
     * Read when a row is bound and when it is clicked, so a change made through setSkinType shows
     * only on rows bound afterwards.
     */
    private SkinType type = SkinType.SKIN;

    public enum SkinType {
        SKIN,
        SUIPIAN,
        SELECT
    }

    public interface SkinItemClickListener {
        void onSkinItemClick(View view, WZSkin.Skin info);
    }

    public interface SkinItemSelectChanged {
        void onChanged(List<Integer> skinIds);
        void onChangError();
    }

    private SkinAdapter adapter;

    public SkinGrid(Context context) {
        super(context);
        // The adapter must exist before init, which hands it to the layout manager for the item
        // count and sets it on the view.
        adapter = new SkinAdapter();
        init(context);

    }

    public SkinGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new SkinAdapter();
        init(context);
    }

    public SkinGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new SkinAdapter();
        init(context);
    }


    private void init(Context context) {
        // Size is not fixed because MyGridLayoutManager changes the view's height to match the
        // item count; with nested scrolling off, scrolling is left to the enclosing view.
        setHasFixedSize(false);
        setNestedScrollingEnabled(false);
        setLayoutManager(new MyGridLayoutManager(context, SKIN_GRID_SPAN, adapter, this));
        setAdapter(adapter);
        addItemDecoration(new MarginDecoration(context));
    }

    public void setSkinType(SkinType type){
        this.type = type;
    }

    /**
     * Replaces the rows but keeps the current selection; a null list makes addAll throw after the
     * old rows are already cleared.
     */
    public void setItems(List<WZSkin.Skin> datas){
        adapter.datas.clear();
        adapter.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces both the rows and the selected ids; ids in initSkins that match no row stay in the
     * selection and still count toward the cap of five.
     */
    public void setItems(List<WZSkin.Skin> datas, List<Integer> initSkins){
        adapter.datas.clear();
        adapter.datas.addAll(datas);
        selectSkins.clear();
        selectSkins.addAll(initSkins);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row; both setItems overloads call it so the new data and selection appear.
     */
    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(SkinItemClickListener listener){
        this.listener = listener;
    }

    public void setOnItemSelectChanged(SkinItemSelectChanged listener){
        this.selectListener = listener;
    }

    /**
     * Holds its own list of rows, filled by setItems; a row's position indexes straight into
     * datas.
     */
    class SkinAdapter extends RecyclerView.Adapter<SkinHolder> {
        private List<WZSkin.Skin> datas = new ArrayList<>();
        public SkinAdapter(){
        }

        @Override
        public SkinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row view
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_card, parent, false);
            Logs.i(TAG, "onCreateViewHolder " + view.getClass());
            return new SkinHolder(view);
        }


        @Override
        public void onBindViewHolder(final SkinHolder holder, final int position) {

            final WZSkin.Skin info = datas.get(position);

            // Every row shows the same fixed image; only the texts and visibilities vary with the
            // data.
            holder.ivSkinIcon.setImageResource(R.drawable.avatar_test_06);
            holder.tvSkinName.setText(Html.fromHtml(ToolUtil.getString(R.string.skin_item_name, info.getHero(), info.getName())));
            //set visibility
            holder.tvCount.setVisibility(View.VISIBLE);
            // tvCount was just made visible again because holders are reused; each branch below
            // then decides every optional view, so nothing hidden for an earlier row carries over.
            if(type == SkinType.SKIN){
                // A single copy needs no badge: a count of 1 hides tvCount, while a count of 3
                // shows "3".
                if(info.getCount() <= 1){
                    holder.tvCount.setVisibility(View.GONE);
                }
                else{
                    holder.tvCount.setText(String.valueOf(info.getCount()));
                }
                holder.ivSkinCheck.setVisibility(View.GONE);
                holder.tvSkinLast.setVisibility(View.GONE);
                holder.btnExchange.setVisibility(View.GONE);
            }
            else if(type == SkinType.SUIPIAN){
                holder.tvSkinLast.setVisibility(View.GONE);
                holder.btnExchange.setVisibility(View.VISIBLE);
                holder.ivSkinCheck.setVisibility(View.GONE);
                // Shows count against max, formatted by the skin_exchange_suipian_count string;
                // the exchange button is the only extra control shown in this mode.
                holder.tvCount.setText(ToolUtil.getString(R.string.skin_exchange_suipian_count, info.getCount(), info.getMax()));
                holder.tvSkinLast.setText(ToolUtil.getString(R.string.skin_exchange_skin_last, info.getLast()));

            }
            else{
                holder.tvSkinLast.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
                holder.btnExchange.setVisibility(View.GONE);
                // The check mark follows selectSkins, so a row rebound after notifyItemChanged
                // picks up its new state.
                if(selectSkins.contains(info.getId())){
                    holder.ivSkinCheck.setVisibility(View.VISIBLE);
                }
                else{
                    holder.ivSkinCheck.setVisibility(View.GONE);
                }
            }

            // info and position are captured when the row is bound, and each bind replaces the
            // previous listener with a new one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(type == SkinType.SELECT){
                        //选择皮肤
                        if(selectSkins.contains(info.getId())){
                            // The cast makes this remove(Object), which deletes the id itself; a
                            // plain int would remove by index, so id 7 in a two-element list would
                            // throw.
                            selectSkins.remove((Integer)info.getId());
                            // Rebinds just this row so its check mark flips; the listener then
                            // receives the grid's own selection list, not a copy.
                            notifyItemChanged(position);
                            if(null != selectListener){
                                selectListener.onChanged(selectSkins);
                            }

                        }
                        else{
                            // With five ids already chosen, clicking a sixth skin changes nothing,
                            // and only onChangError fires.
                            if(selectSkins.size() < MAX_QIWANG_SKIN){
                                selectSkins.add(info.getId());
                                notifyItemChanged(position);
                                if(null != selectListener){
                                    selectListener.onChanged(selectSkins);
                                }
                            }
                            else{
                                if(null != selectListener){
                                    selectListener.onChangError();
                                }
                            }
                        }
                    }
                    else{//点击皮肤图片
                        // In SKIN and SUIPIAN modes a click goes to the click listener with the
                        // row's view and skin; with no listener set, the click does nothing.
                        if(null != listener){
                            listener.onSkinItemClick(holder.itemView, info);
                        }
                    }

                }
            });

        }


        @Override
        public int getItemCount() {
            return datas.size();
        }



    }

    /**
     * Field names and ids must match the binding class, which looks up each view by id and assigns
     * it; the fields are non-private so it can write them.
     */
    class SkinHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_skin_icon)
        public RatioImageView ivSkinIcon;

        @BindView(R.id.tv_count)
        public TextView tvCount;

        @BindView(R.id.tv_skin_name)
        public TextView tvSkinName;

        @BindView(R.id.tv_skin_last)
        public TextView tvSkinLast;

        @BindView(R.id.iv_skin_check)
        public ImageView ivSkinCheck;

        @BindView(R.id.btn_exchange)
        public Button btnExchange;

        public SkinHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; the returned unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Grid layout that also sizes its RecyclerView to the full height of all rows, recomputed on
     * each pre-draw pass.
     */
    class MyGridLayoutManager extends GridLayoutManager {
        SkinAdapter adapter;
        Drawable mDivider;
        TypedArray styledAttributes;
        ViewTreeObserver obs;
        ViewTreeObserver.OnPreDrawListener preDrawListener;

        public MyGridLayoutManager(Context context, int spanCount, SkinAdapter adapter, final RecyclerView recyclerView) {
            super(context, spanCount);
            this.adapter = adapter;
            obs = recyclerView.getViewTreeObserver();
            // Runs before every frame, so the view's height is recomputed whenever cells change; a
            // changed height lays the grid out again.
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
            ViewTreeObserver observer = view.getViewTreeObserver();
            // Removing before adding keeps the listener from being registered twice, because the
            // constructor may already have added it to this observer.
            observer.removeOnPreDrawListener(preDrawListener);
            observer.addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
            super.onDetachedFromWindow(view, recycler);
            // Unregisters so that no height work runs for a detached grid; onAttachedToWindow adds
            // the listener back.
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

        /**
         * Sets the view's height to row height times row count, using the first child's decorated
         * height for every row; with no children yet it does nothing.
         */
        private void calculateRecyclerViewFullHeight(RecyclerView recyclerView) {
            if (recyclerView.getChildAt(0) == null)
                return;
            int cellHeight = getDecoratedMeasuredHeight(recyclerView.getChildAt(0));
            int count = adapter.getItemCount() / getSpanCount();
            // Rounds up: 7 items over 3 columns give count 2 and remainder 1, so 3 rows; with 200
            // px cells the height becomes 600.
            int rows = adapter.getItemCount() % getSpanCount() > 0 ? (count + 1) : count;

            // The parent must be a RelativeLayout, or this cast throws.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // Only a changed height is written back, because setLayoutParams requests a new
            // layout; writing it on every frame would keep triggering layouts.
            if (layoutParams.height != cellHeight * rows) {
                layoutParams.height = cellHeight * rows;
                recyclerView.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Adds a right-side gap of skin_grid_padding pixels to each cell; the other sides stay zero.
     */
    class MarginDecoration extends ItemDecoration {
        private int margin;
        private Paint mPaint = new Paint();

        public MarginDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.skin_grid_padding);
            mPaint.setColor(getContext().getResources().getColor(R.color.list_div_color));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.right = margin;
        }
    }
}
