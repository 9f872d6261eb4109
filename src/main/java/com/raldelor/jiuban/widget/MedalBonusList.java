/*
 * Shows MedalInfo.MedalLevel rows in a RecyclerView that takes the full height of its rows instead
 * of scrolling by itself. addItem, clear and setItems all edit the adapter's datas list, then call
 * notifyDataSetChanged to redraw. The adapter inflates item_medal_bonus rows, binds an image, a
 * name and a level text through MedalBonusHolder and stripes the rows. MedalLinearLayoutManager
 * sizes the list from the first row's height.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.MedalInfo;
import com.raldelor.jiuban.ui.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class MedalBonusList extends RecyclerView {

    private static final String TAG = "MedalBonusList";

    /**
     * Created by its field initializer before init runs, since initializers run after the
     * RecyclerView constructor returns.
     */
    private MedalBonusAdapter adapter = new MedalBonusAdapter();

    public MedalBonusList(final Context context) {
        super(context);
        init(context);
    }

    public MedalBonusList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MedalBonusList(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        this.setHasFixedSize(true);
        // Nested scrolling is off, so scroll gestures are not shared with a scrolling parent
        // through the nested scrolling protocol.
        this.setNestedScrollingEnabled(false);
        this.setLayoutManager(new MedalLinearLayoutManager(context));
        this.setAdapter(adapter);
        notifyDataSetChanged();
    }

    public void addItem(MedalInfo.MedalLevel medal){
        adapter.datas.add(medal);
        notifyDataSetChanged();
    }

    public void clear() {
        adapter.datas.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<MedalInfo.MedalLevel> list) {
        // Passing the list already held skips the clear, so its rows stay and the call only
        // refreshes.
        if (adapter.datas != list) {
            adapter.datas.clear();
        }
        // The given list is kept, not copied, so later addItem and clear calls change the caller's
        // list. It must not be null, or counting rows throws. When a different list is given, the
        // clear above empties the list held before.
        adapter.datas = list;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public int Size(){
        return adapter.getItemCount();
    }

    class MedalLinearLayoutManager extends LinearLayoutManager {
        public MedalLinearLayoutManager(final Context context) {
            super(context);
        }
        // Sizes the list to show every row, assuming all rows share the first row's height
        @Override
        public void onMeasure(final Recycler recycler, final State state,
                              final int widthSpec,
                              final int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            try {
                // An empty list has no position 0, so this throws, and the catch keeps the size
                // super.onMeasure chose.
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    measureChild(view, 0, 0);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);

                    // Example: a 50 px first row with 4 items sets the height to 200 px, while the
                    // width is widthSpec's size.
                    int measuredHeight = view.getMeasuredHeight() * getItemCount();
                    setMeasuredDimension(measuredWidth, measuredHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    class MedalBonusHolder extends RecyclerView.ViewHolder{

        ImageView ivMedal;
        TextView tvMedalName;
        TextView tvMedalDesc;
        LinearLayout llContainer;

        public MedalBonusHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds MedalBonusList$MedalBonusHolder_ViewBinding and fills the
            // four view fields above; the returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

    class MedalBonusAdapter extends RecyclerView.Adapter<MedalBonusHolder>{
        private List<MedalInfo.MedalLevel> datas = new ArrayList<>();
        @Override
        public MedalBonusHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_medal_bonus, parent, false);
            return new MedalBonusHolder(view);
        }

        @Override
        public void onBindViewHolder(final MedalBonusHolder holder, final int position) {
            MedalInfo.MedalLevel info = datas.get(position);
            // A null entry binds nothing, so a reused holder keeps the image and texts it showed
            // for an earlier position.
            if(info != null){
                holder.ivMedal.setImageResource(info.getResId());
                holder.tvMedalName.setText(info.getName());
                // floor_medal_get_level_format is formatted with the entry's user level through
                // ToolUtil.getString.
                holder.tvMedalDesc.setText(ToolUtil.getString(R.string.floor_medal_get_level_format, info.getUser_level()));

                // Even positions get the item_level_bonus_bg drawable and odd ones plain white,
                // the same striping LevelBonusList uses.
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
