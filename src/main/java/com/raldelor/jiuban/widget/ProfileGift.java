/*
 * Shows gift entries as a three-column grid that resizes its own height to fit every row, so the
 * grid does not scroll inside its parent. setItems replaces the adapter's list and rebinds. Each
 * holder shows the name followed by a coloured amount, and loads the picture through ImageCache.
 * The custom grid manager puts a pre-draw listener on the view tree. Before each frame, that
 * listener measures the first laid-out child and rewrites this view's layout height from the item
 * count. The height is written through FrameLayout layout params, so the view must be placed in a
 * FrameLayout.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.SpaceInfo;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 送礼物列表
 */
public class ProfileGift extends RecyclerView
{

    private static final String TAG = "ProfileGift";

    /**
     * Created when the field is initialised, before any constructor body runs, so init can pass
     * the same adapter to both the layout manager and setAdapter.
     */
    private GiftAdapter adapter = new GiftAdapter();

    public ProfileGift(Context context)
    {
        super(context);
        init(context);
    }

    public ProfileGift(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ProfileGift(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        // Size is not fixed because the grid changes its own height whenever the row count
        // changes; nested scrolling is off so the parent does the scrolling.
        setHasFixedSize(false);
        setNestedScrollingEnabled(false);
        // Passing this view lets the manager attach its pre-draw and attach-state listeners to it.
        setLayoutManager(new MyGridLayoutManager(context, 3, adapter, this));
        setAdapter(adapter);

        Logs.d(TAG, "ProfileGift init");
    }

    /**
     * Keeps the caller's list itself rather than copying it, so later in-place edits show after
     * the next notifyDataSetChanged; a null list would make getItemCount throw on size().
     */
    public void setItems(List<SpaceInfo.GiftsEntity> list)
    {
        adapter.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Reads straight from the adapter's list, so a position outside the list throws.
     */
    public SpaceInfo.GiftsEntity getData(int position)
    {
        return adapter.dataList.get(position);
    }

    /**
     * Forwards to the adapter, for callers who changed the list in place and need the grid to
     * rebind.
     */
    public void notifyDataSetChanged()
    {
        adapter.notifyDataSetChanged();
    }

    class GiftAdapter extends RecyclerView.Adapter<GiftHolder>
    {
        /**
         * Starts empty, so the grid has zero items until setItems is called.
         */
        private List<SpaceInfo.GiftsEntity> dataList = new ArrayList<>();

        @Override
        public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated without attaching to the parent, because RecyclerView adds the item view
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_profile, parent, false);
            return new GiftHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftHolder holder, int position)
        {
            holder.setData(dataList.get(position));
        }

        @Override
        public int getItemCount()
        {
            return dataList.size();
        }
    }

    class GiftHolder extends RecyclerView.ViewHolder
    {
        ImageView img_gift;

        TextView tv_gift_name;

        public GiftHolder(View itemView)
        {
            super(itemView);
            // Fills img_gift and tv_gift_name through the generated binding class, which requires
            // the item layout to contain both ids.
            ButterKnife.bind(this, itemView);
        }

        public void setData(SpaceInfo.GiftsEntity data)
        {
            Logs.d(TAG, "setData");
            // Builds HTML with the name, then a coloured "X" and the amount; for example, name
            // "Rose" with amount 3 shows "Rose" followed by a coloured "X3".
            Spanned gift_name = Html.fromHtml(String.format("%s<font color=\"#fe6a00\">X%d</font>", data.getName(), data.getAmount()));
            tv_gift_name.setText(gift_name);
            ImageCache.getInstance().displayImage(data.getImg(), img_gift);
        }
    }

    /**
     * Grid manager that, before each frame, resizes the RecyclerView so every row fits without
     * scrolling.
     */
    class MyGridLayoutManager extends GridLayoutManager
    {
        GiftAdapter adapter;
        ViewTreeObserver treeObserver;
        TypedArray typedArray;

        public MyGridLayoutManager(Context context, int spanCount, GiftAdapter adapter, RecyclerView recyclerView)
        {
            super(context, spanCount);
            this.adapter = adapter;

            // Only the observer captured here gets the first registration; after the view is
            // attached, the listener fetches the observer again from the view.
            treeObserver = recyclerView.getViewTreeObserver();

            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    calculateRecyclerViewFullHeight(recyclerView);
                    // Returning true lets the frame go ahead after the height has been set.
                    return true;
                }
            };
            treeObserver.addOnPreDrawListener(preDrawListener);

            // On attach, removing the listener before adding it keeps exactly one registration on
            // the window's observer; on detach, the listener is removed so it stops firing for a
            // view that is off screen.
            recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
            {
                @Override
                public void onViewAttachedToWindow(View v)
                {
                    treeObserver = v.getViewTreeObserver();
                    treeObserver.removeOnPreDrawListener(preDrawListener);
                    treeObserver.addOnPreDrawListener(preDrawListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v)
                {
                    v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
            });
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
        {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

        /**
         * Returns false and changes nothing until a first child exists. Otherwise it sets the
         * height to rows × item height plus a gap between rows. For example, 7 items in 3 columns
         * give 3 rows; with items 100 high and a 10-pixel gap, the height is 300 + 20 = 320.
         */
        private boolean calculateRecyclerViewFullHeight(RecyclerView recyclerView)
        {
            if (recyclerView.getChildAt(0) == null)
            {
                return false;
            }

            int itemHeight = recyclerView.getChildAt(0).getHeight();
            // The gap is the decorated height minus the raw height, so it counts only the space
            // added by item decorations.
            int padding = this.getDecoratedMeasuredHeight(recyclerView.getChildAt(0)) - itemHeight;

            // Rounds up: a partial last row still needs a full row of height.
            int rowCount = this.adapter.getItemCount() / this.getSpanCount();
            if (this.adapter.getItemCount() % this.getSpanCount() > 0)
            {
                rowCount++;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            // The gap is added only between rows, hence rowCount - 1.
            lp.height = itemHeight * rowCount + padding * (rowCount - 1);
            // Setting the params again asks for a new layout, so the new height takes effect.
            recyclerView.setLayoutParams(lp);
            return true;
        }

    }
}
