/*
 * Lists family tasks in a vertical list that does not scroll and is sized to show every row. Each
 * row shows an icon, title and description, a tag chosen by the task's rtype, and a right-hand
 * control chosen by mapping the task id through FamilyEnum.TaskType. The mutators edit the
 * adapter's list directly and rebind everything. setDone flips one task's done flag, so a sign-in
 * row swaps its bonus button for a status text. Taps go to an optional OnTaskItemClickListener:
 * row taps reach onItemClick, and both the bonus and the invent button reach onTaskClick.
 */
package com.raldelor.jiuban.widget.family;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族任务列表控件
 */

public class FamilyTaskList extends RecyclerView {

    private static final String TAG = "FamilyTaskList";

    private OnTaskItemClickListener onTaskItemClickListener;

    private FamilyTaskAdapter adapter = new FamilyTaskAdapter();

    /**
     * These are the rtype values. Binding compares only against ACTIVE, so any other value gets
     * the contribute tag.
     */
    public static interface TASK_TYPE {
        public final static int ACTIVE = 0;
        public final static int CONTRIBUTE = 1;
    }

    /**
     * onItemClick fires for a tap anywhere on the row, and onTaskClick fires for the bonus or the
     * invent button.
     */
    public static interface OnTaskItemClickListener {
        public void onItemClick(Family.TaskEntity task);

        public void onTaskClick(Family.TaskEntity task);
    }

    public FamilyTaskList(Context context) {
        super(context);
        init(context);
    }

    public FamilyTaskList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamilyTaskList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setLayoutManager(new FamilyTaskLinearLayoutManager(context));
        setFocusable(false);
        setAdapter(adapter);
    }

    /**
     * Marks the first task whose taskid equals id as done and rebinds; an unknown id changes
     * nothing but still triggers the rebind.
     */
    public void setDone(int id){
        adapter.setDone(id);
        notifyDataSetChanged();
    }


    public void addItem(Family.TaskEntity item) {
        adapter.datas.add(item);
        notifyDataSetChanged();
    }


    public void clear() {
        adapter.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list just leaves the list empty.
     */
    public void setItems(List<Family.TaskEntity> datas) {
        adapter.datas.clear();
        if (null != datas)
            adapter.datas.addAll(datas);
        notifyDataSetChanged();
    }


    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    public int Size() {
        return adapter.getItemCount();
    }

    /**
     * Listeners are wired only while binding, so a listener set after rows are bound reaches them
     * at the next rebind, such as after setItems or notifyDataSetChanged.
     */
    public void setOnItemClickListener(OnTaskItemClickListener itemClickListener) {
        onTaskItemClickListener = itemClickListener;

    }

    private class FamilyTaskAdapter extends RecyclerView.Adapter<FamilyTaskHolder> {

        private List<Family.TaskEntity> datas;

        public FamilyTaskAdapter() {
            datas = new ArrayList<>();
        }

        public void setDone(int id) {
            for (Family.TaskEntity taskEntity : datas) {
                if (taskEntity.getTaskid() == id) {
                    taskEntity.setDone(1);
                    break;
                }
            }
        }

        @Override
        public FamilyTaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_task, parent, false);
            return new FamilyTaskHolder(view);
        }

        @Override
        public void onBindViewHolder(FamilyTaskHolder holder, int position) {
            final Family.TaskEntity info = datas.get(position);
            if (info != null) {
                // The icon's tag records the last loaded URL, so rebinding the same task skips the
                // image load.
                if (!TextUtils.equals((String) holder.ivIcon.getTag(), info.getIcon())) {
                    ImageCache.getInstance().displayImage(info.getIcon(), holder.ivIcon, R.drawable.img_room_default);
                    holder.ivIcon.setTag(info.getIcon());
                }

                holder.tvTitle.setText(info.getTitle());
                holder.tvSubTitle.setText(info.getDesc());
                // rtype 0 gets the active label and background; every other value gets the
                // contribute ones.
                if (info.getRtype() == TASK_TYPE.ACTIVE) {
                    holder.tvTag.setText("活跃");
                    holder.tvTag.setBackgroundResource(R.drawable.bg_family_active_tag);
                } else {
                    holder.tvTag.setText("贡献");
                    holder.tvTag.setBackgroundResource(R.drawable.bg_family_contribute_tag);
                }
                // The status text defaults to the depict text, and the SIGN case overrides it once
                // the task is done.
                holder.tvStatus.setText(info.getDepict());
                // SIGN shows the bonus button until done is 1 and then shows the status text
                // instead. GUARD and ACCOMPANY show only the status. INVENT shows only the invent
                // button. Each listed case sets the visibility of all three controls.
                switch (FamilyEnum.TaskType.valueOf(info.getTaskid())) {
                    case SIGN:
                        holder.btnInvent.setVisibility(GONE);
                        if (info.getDone() == 1) {
                            holder.tvStatus.setText("已签到");
                            holder.btnGetBonus.setVisibility(GONE);
                            holder.tvStatus.setVisibility(VISIBLE);
                        } else {
                            holder.btnGetBonus.setVisibility(VISIBLE);
                            holder.tvStatus.setVisibility(GONE);
                        }

                        break;
                    case GUARD:
                    case ACCOMPANY:
                        holder.btnGetBonus.setVisibility(GONE);
                        holder.btnInvent.setVisibility(GONE);
                        holder.tvStatus.setVisibility(VISIBLE);
                        holder.tvStatus.setText(info.getDepict());
                        break;
                    case INVENT:
                        holder.btnGetBonus.setVisibility(GONE);
                        holder.tvStatus.setVisibility(GONE);
                        holder.btnInvent.setVisibility(VISIBLE);
                        break;
                }
                // With no listener present at bind time, no click listeners are set here.
                if (null != onTaskItemClickListener) {
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onTaskItemClickListener.onItemClick(info);
                        }
                    });
                    holder.btnGetBonus.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onTaskItemClickListener.onTaskClick(info);
                        }
                    });

                    holder.btnInvent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onTaskItemClickListener.onTaskClick(info);
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    class FamilyTaskHolder extends RecyclerView.ViewHolder {
        CircleImageView ivIcon;
        TextView tvTitle;
        TextView tvTag;
        TextView tvSubTitle;
        TextView btnGetBonus;
        TextView tvStatus;
        TextView btnInvent;
        FrameLayout flRightPanel;

        public FamilyTaskHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FamilyTaskLinearLayoutManager extends LinearLayoutManager {

        public FamilyTaskLinearLayoutManager(Context context) {
            super(context);
        }


        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);

            try {
                int rowCount;
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    measureChild(view, 0, 0);
                    rowCount = getItemCount();
                    //设置宽度为传递过来的宽度 测量出来的宽度,高度为计算后的高
                    setMeasuredDimension(MeasureSpec.getSize(widthSpec), view.getMeasuredHeight() * rowCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
