/*
 * Shows Level.BonusInfo rows in a RecyclerView that takes the full height of its rows instead of
 * scrolling by itself. Callers change rows through addItem, clear or setItems, which all edit the
 * adapter's datas list and then call notifyDataSetChanged to redraw. The adapter inflates
 * item_level_bonus rows, binds each through LevelBonusHolder and stripes even and odd rows.
 * LevelLinearLayoutManager measures one row and multiplies it by the row count.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Level;
import com.raldelor.jiuban.ui.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifTextView;

public class LevelBonusList extends RecyclerView {

    private static final String TAG = "LevelBonusList";

    /**
     * Field initializers run after the RecyclerView constructor returns but before init, so the
     * adapter already exists when init attaches it.
     */
    private LevelBonusAdapter adapter = new LevelBonusAdapter();

    public LevelBonusList(final Context context) {
        super(context);
        init(context);
    }

    public LevelBonusList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelBonusList(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        this.setHasFixedSize(true);
        // Nested scrolling is off, so scroll gestures are not shared with a scrolling parent
        // through the nested scrolling protocol.
        this.setNestedScrollingEnabled(false);
        this.setLayoutManager(new LevelLinearLayoutManager(context));
        this.setAdapter(adapter);
        notifyDataSetChanged();
    }

    public void addItem(Level.BonusInfo info) {
        adapter.datas.add(info);
        notifyDataSetChanged();
    }

    public void clear() {
        adapter.datas.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<Level.BonusInfo> list) {
        // Passing the list already held skips the clear, so its rows stay and the call only
        // refreshes.
        if (adapter.datas != list) {
            adapter.datas.clear();
        }
        // The given list is kept, not copied, so later addItem and clear calls change the caller's
        // list. It must not be null, or counting rows throws. When a different list is given, the
        // clear above empties the list held before, which may be one a caller passed in earlier.
        adapter.datas = list;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public int Size(){
        return adapter.getItemCount();
    }

    class LevelLinearLayoutManager extends LinearLayoutManager {
        public LevelLinearLayoutManager(final Context context) {
            super(context);
        }
        // Sizes the list to show every row, assuming all rows share the first row's height
        @Override
        public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state,
                              final int widthSpec,
                              final int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            try {
                // An empty list has no position 0, so this throws, and the catch leaves the size
                // super.onMeasure chose.
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    // Measures the first row with no space marked as used by other children,
                    // giving the row height used below.
                    measureChild(view, 0, 0);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);

                    // Example: a 60 px first row with 5 items sets the height to 300 px, whatever
                    // heightSpec asked for, while the width is taken from widthSpec's size.
                    int measuredHeight = view.getMeasuredHeight() * getItemCount();
                    setMeasuredDimension(measuredWidth, measuredHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    class LevelBonusHolder extends RecyclerView.ViewHolder{

        TextView tvLevelName;
        GifTextView tvLevel;
        TextView tvLevelBonus;
        LinearLayout llContainer;

        public LevelBonusHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds LevelBonusList$LevelBonusHolder_ViewBinding and fills the
            // four view fields above; the Unbinder it returns is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

    class LevelBonusAdapter extends RecyclerView.Adapter<LevelBonusHolder>{
        private List<Level.BonusInfo> datas = new ArrayList<>();
        @Override
        public LevelBonusHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_level_bonus, parent, false);
            return new LevelBonusHolder(view);
        }

        @Override
        public void onBindViewHolder(final LevelBonusHolder holder, final int position) {
            Level.BonusInfo info = datas.get(position);
            // A null entry binds nothing, so a reused holder keeps the texts and colours it showed
            // for an earlier position.
            if(info != null){
                holder.tvLevelName.setText(ToolUtil.getLevelName(info.getLevel()));
                // level_pattern is formatted with the level number, and the text colour and
                // background for that level come from ToolUtil.
                holder.tvLevel.setText(getResources().getString(R.string.level_pattern, info.getLevel()));
                holder.tvLevel.setTextColor(ToolUtil.getLevelColor(info.getLevel()));
                holder.tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(info.getLevel()));
                holder.tvLevelBonus.setText(info.getBonus());

                // Even positions (0, 2, 4) get the item_level_bonus_bg drawable and odd ones plain
                // white.
                if(position % 2 == 0){
                    holder.llContainer.setBackgroundResource(R.drawable.item_level_bonus_bg);
                }else {
                    holder.llContainer.setBackgroundResource(R.color.white);
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.datas.size();
        }
    }
}
