/*
 * Shows personal-space template entries as a three-column grid that sizes its own height to hold
 * every row instead of scrolling. setItems replaces the adapter's list. Each holder renders the
 * name with a coloured count and loads the icon through ImageCache, reusing the gift item layout.
 * The custom grid manager registers a pre-draw listener when the RecyclerView attaches and removes
 * it on detach. Before each frame, the listener rewrites the view's height from the first child's
 * size and the item count. The height goes through LinearLayout layout params, so the view must be
 * placed in a LinearLayout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.SpaceInfo;
import com.galnoro.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 个人空间模板
 */
public class ProfileModelList extends RecyclerView
{

    private static final String TAG = "ProfileModelList";

    /**
     * Created at field initialisation so init can pass the same instance to the layout manager and
     * to setAdapter.
     */
    private GiftAdapter adapter = new GiftAdapter();

    public ProfileModelList(Context context)
    {
        super(context);
        init(context);
    }

    public ProfileModelList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ProfileModelList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        // Height changes with the row count, so size is not fixed; nested scrolling is off so the
        // parent handles scrolling.
        setHasFixedSize(false);
        setNestedScrollingEnabled(false);
        setLayoutManager(new MyGridLayoutManager(context, 3, adapter, this));
        setAdapter(adapter);
    }

    /**
     * Stores the caller's list reference; a null list would make getItemCount throw.
     */
    public void setItems(List<SpaceInfo.ModelEntity> list)
    {
        adapter.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * A position outside the current list throws from get.
     */
    public SpaceInfo.ModelEntity getData(int position)
    {
        return adapter.dataList.get(position);
    }

    /**
     * Forwards to the adapter so in-place list edits are rebound.
     */
    public void notifyDataSetChanged()
    {
        adapter.notifyDataSetChanged();
    }

    class GiftAdapter extends RecyclerView.Adapter<GiftHolder>
    {
        /**
         * Empty until setItems, giving zero rows.
         */
        private List<SpaceInfo.ModelEntity> dataList = new ArrayList<>();

        @Override
        public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Uses the same item layout as the gift grid; inflated without attaching, because
            // RecyclerView adds it.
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
            // Fills img_gift and tv_gift_name from the layout through the generated binding class.
            ButterKnife.bind(this, itemView);
        }

        public void setData(SpaceInfo.ModelEntity data)
        {
            // For example, name "Ocean" with count 5 shows "Ocean" followed by a coloured "X5".
            Spanned gift_name = Html.fromHtml(String.format("%s<font color=\"#fe6a00\">X%d</font>", data.getName(), data.getCount()));
            tv_gift_name.setText(gift_name);
            ImageCache.getInstance().displayImage(data.getIcon(), img_gift);
        }
    }

    /**
     * Grid manager that keeps the RecyclerView as tall as all its rows, using the attach callbacks
     * to manage its pre-draw listener.
     */
    class MyGridLayoutManager extends GridLayoutManager
    {
        GiftAdapter adapter;
        ViewTreeObserver treeObserver;
        ViewTreeObserver.OnPreDrawListener preDrawListener;
        TypedArray typedArray;

        public MyGridLayoutManager(Context context, int spanCount, GiftAdapter adapter, RecyclerView recyclerView)
        {
            super(context, spanCount);
            this.adapter = adapter;

            // The listener is not added here; it is registered only in onAttachedToWindow, on the
            // observer read from the attached view.
            treeObserver = recyclerView.getViewTreeObserver();

            // Runs before every frame while attached, so the height follows data changes once a
            // first item is laid out.
            preDrawListener = new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    calculateRecyclerViewFullHeight(recyclerView);
                    return true;
                }
            };
        }

        @Override
        public void onAttachedToWindow(RecyclerView view)
        {
            // RecyclerView calls this when it attaches with this manager set, so each attach adds
            // the listener once.
            super.onAttachedToWindow(view);
            treeObserver = view.getViewTreeObserver();
            treeObserver.addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
        {
            super.onDetachedFromWindow(view, recycler);
            // Removes the listener from the current tree so it stops firing while the view is off
            // screen.
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
        {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

        /**
         * Returns false before any child is laid out. Otherwise it sets the height to ceil(items /
         * 3) rows of the first child's height, plus decoration gaps between rows. For example, 4
         * items give 2 rows; at 120 high with a 6-pixel gap, the height is 240 + 6 = 246.
         */
        private boolean calculateRecyclerViewFullHeight(RecyclerView recyclerView)
        {
            if (recyclerView.getChildAt(0) == null)
            {
                return false;
            }

            int itemHeight = recyclerView.getChildAt(0).getHeight();
            // Decorated height minus raw height gives the space that item decorations add per
            // item.
            int padding = this.getDecoratedMeasuredHeight(recyclerView.getChildAt(0)) - itemHeight;

            // Integer division plus the remainder check rounds up, so a partly filled last row
            // still counts.
            int rowCount = this.adapter.getItemCount() / this.getSpanCount();
            if (this.adapter.getItemCount() % this.getSpanCount() > 0)
            {
                rowCount++;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.height = itemHeight * rowCount + padding * (rowCount - 1);
            // Reassigning the params asks for a new layout so the height applies.
            recyclerView.setLayoutParams(lp);
            return true;
        }

    }
}
