/*
 * Shows a list of VIP bonus rows, one per item, as a RecyclerView that lays itself out at full
 * height instead of scrolling. The nested adapter owns the item list; addItem, clear and setItems
 * change that list and then refresh the adapter through notifyDataSetChanged. The custom layout
 * manager sets the height to the first row's height times the item count, which assumes rows of
 * equal height. Each row shows a level icon, a title built from the level and optional knight
 * text, and a bonus description, on alternating backgrounds.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.alibaba.util.StringUtils;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.VipInfo;
import com.raldelor.jiuban.ui.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class VipBonusList extends RecyclerView {
    private static final String TAG = "VipBonusList";

    private VipBonusAdapter adapter = new VipBonusAdapter();

    public VipBonusList(Context context) {
        super(context);
        init(context);
    }

    public VipBonusList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipBonusList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setHasFixedSize(true);

        // Nested scrolling is off so the list does not scroll on its own; the layout manager below
        // sizes it to show all rows.
        setNestedScrollingEnabled(false);

        setLayoutManager(new MedalLinearLayoutManager(context));
        // adapter is already built here, because field initializers run after super() returns and
        // before init is called.
        setAdapter(adapter);

        notifyDataSetChanged();
    }



    class MedalLinearLayoutManager extends LinearLayoutManager {

        public MedalLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);

            try {
                // Throws when there are no items, since position 0 is then invalid; the catch
                // leaves the size that super.onMeasure set.
                View itemView = recycler.getViewForPosition(0);
                if (itemView != null) {
                    measureChild(itemView, 0, 0);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    // For example, 4 items with a 60-pixel first row give a height of 240; later
                    // rows that are taller would be cut off.
                    int measuredHeight = itemView.getMeasuredHeight() * getItemCount();
                    setMeasuredDimension(measuredWidth, measuredHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addItem(VipInfo.VipBonusItem item) {
        adapter.datas.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        adapter.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * The current list is cleared before the field is pointed at a copy of the new one.
     */
    public void setItems(List<VipInfo.VipBonusItem> items) {
        adapter.datas.clear();
        // The copy keeps later changes to the caller's list out of the adapter; a null list throws
        // NullPointerException here.
        adapter.datas = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Counts the items in the adapter's list, not the rows laid out on screen.
     */
    public int Size() {
        return adapter.getItemCount();
    }


    class VipBonusAdapter extends RecyclerView.Adapter<VipBonusHolder> {
        private List<VipInfo.VipBonusItem> datas = new ArrayList<>();


        @Override
        public VipBonusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.item_medal_bonus, parent, false);

            return new VipBonusHolder(view);
        }

        @Override
        public void onBindViewHolder(VipBonusHolder holder, int position) {
            VipInfo.VipBonusItem data = datas.get(position);

            // A null item binds nothing, so a recycled holder keeps whatever it showed before.
            if (data != null) {
                Drawable icon = ToolUtil.getVipLevelIcon(data.getLevel());
                holder.ivMedal.setImageDrawable(icon);

                // Level 3 with blank knight text gives VIP3; with non-blank text, that text
                // follows VIP3 in parentheses.
                if (StringUtils.isBlank(data.getKnight())){
                    holder.tvMedalName.setText(""+"VIP"+data.getLevel());
                }else {
                    holder.tvMedalName.setText("VIP"+data.getLevel()+" ("+data.getKnight()+")");
                }

                holder.tvMedalDesc .setText(data.getBonus());

                // Even positions get the drawable background and odd ones white, so rows
                // alternate, starting with the drawable at the top.
                if ((position % 2) == 0) {
                    holder.llContainer.setBackgroundResource(R.drawable.item_level_bonus_bg);
                } else {
                    holder.llContainer.setBackgroundResource(R.color.white);
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

    }


    class VipBonusHolder extends RecyclerView.ViewHolder {

        ImageView ivMedal;
        TextView tvMedalName;
        TextView tvMedalDesc;
        LinearLayout llContainer;

        public VipBonusHolder(View itemView) {
            super(itemView);

            // Fills the four view fields through the generated binding class for this holder.
            ButterKnife.bind(this, itemView);
        }
    }

}
