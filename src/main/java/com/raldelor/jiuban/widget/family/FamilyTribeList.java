/*
 * Shows a family's discussion groups in a RecyclerView and decides, per row, whether to show a
 * joined status or an apply button. setItems clears the old membership flags and asks the tribe
 * logic about the user's own info in each group. Each reply arrives through the TribeSelfInfo
 * callbacks and is stored in the adapter's flag map. The list redraws only once every row has a
 * flag, so rows never appear half-resolved. The view registers itself with NotificationCenter when
 * it is built, and onDestroy must be called to undo that.
 */
package com.raldelor.jiuban.widget.family;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.callback.TribeInfoCallback;
import com.raldelor.jiuban.openim.logic.OpenImTribeInfoLogic;
import com.raldelor.jiuban.widget.EmojiTextView;
import com.galnoro.cache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公会的讨论组（群）列表
 */
public class FamilyTribeList extends RecyclerView implements TribeInfoCallback.TribeSelfInfo {
    private static final String TAG = "FamilyTribeList";

    public interface OnTribeItemClickListener {
        void onItemClick(Family.TribeEntity entity);
        void onItemApplyClick(Family.TribeEntity entity);
    }

    /**
     * Holds both the rows and the per-group membership flags, so every redraw decision reads from
     * this one object.
     */
    private FamilyTribeAdapter adapter = new FamilyTribeAdapter();
    private OnTribeItemClickListener onTribeItemClickListener;
    /**
     * Taken from AppLogic in init and used by setItems to start one membership query per row.
     */
    private OpenImTribeInfoLogic tribeInfoLogic;

    public FamilyTribeList(Context context) {
        super(context);
        init(context);
    }

    public FamilyTribeList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamilyTribeList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        tribeInfoLogic = AppLogic.INSTANCE.getLogic(OpenImTribeInfoLogic.class);
        NotificationCenter.INSTANCE.addObserver(this);
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setLayoutManager(new FamilyTribeLinearLayoutManager(context));
        setFocusable(false);
        setAdapter(adapter);
    }

    @Override
    public void onTribeSelfInfoSuccess(long tribeId, Object... args) {
        // A successful self-info reply means the user is a member of that group.
        adapter.setTribeMemberFlag(tribeId, true);
    }

    @Override
    public void onTribeSelfInfoError(long tribeId, int code, String msg) {
        // Any error code other than this one also counts as membership, so the row shows the
        // status text instead of the apply button.
        if (code == 9) {
            // 获取不到群信息，就表示还不是群成员吧。
            adapter.setTribeMemberFlag(tribeId, false);
        } else {
            adapter.setTribeMemberFlag(tribeId, true);
        }
    }

    class FamilyTribeLinearLayoutManager extends LinearLayoutManager {
        public FamilyTribeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            // The height is set to the first row's height times the row count, so every row is
            // assumed to be the same height. For example, 3 rows at 60px give 180px.
            try {
                // With no rows, asking for position 0 throws, and the catch keeps the size that
                // super.onMeasure already set.
                final View view = recycler.getViewForPosition(0);
                if (view != null) {
                    // 得到划一个Item 的测量规则
                    this.measureChild(view, 0, 0);
                    // 得到划一Item 的宽和High
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    int measuredHeight = view.getMeasuredHeight();
                    // 设置 RecyclerView 测量好的宽和高
                    setMeasuredDimension(measuredWidth, measuredHeight * getItemCount());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnItemClickListener(OnTribeItemClickListener onItemClickListener) {
        this.onTribeItemClickListener = onItemClickListener;
    }

    /**
     * No membership query is made for the added row. The redraw below therefore happens only if
     * the flag map already holds as many entries as there are rows.
     */
    public void addItem(Family.TribeEntity2 data) {
        adapter.datas.add(data);
        notifyDataSetChanged();
    }

    public void clear() {
        adapter.datas.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<Family.TribeEntity2> list) {
        // Old flags are dropped first, so flags from a previous list cannot complete the count for
        // the new one.
        adapter.clearTribeMemberFlag();
        adapter.datas.clear();
        if (list != null) {
            for(Family.TribeEntity info : list) {
                // Queries are sent before the rows are added. Replies are matched to rows by group
                // id through the flag map.
                tribeInfoLogic.getMySelfInfoInTribe(info.getGroupid());
            }
            adapter.datas.addAll(list);
        }
        // With a null or empty list, both sizes are 0 and the list redraws empty. Otherwise it
        // waits for the replies.
        if (adapter.member_flag_map.size() == adapter.datas.size()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Undoes the observer registration made in init.
     */
    public void onDestroy() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    /**
     * Forwards only when the number of flags equals the number of rows. If two rows share a group
     * id, the map holds one entry for both, so the sizes differ.
     */
    public void notifyDataSetChanged() {
        if (adapter.member_flag_map.size() == adapter.datas.size()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the row count, including rows still waiting for a flag.
     */
    public int Size() {
        return adapter.getItemCount();
    }

    private class FamilyTribeAdapter extends RecyclerView.Adapter<FamilyTribeInfoHolder> {
        private List<Family.TribeEntity2> datas = new ArrayList<>();
        /**
         * Keyed by group id. A missing key means no reply has arrived yet, true means joined, and
         * false means not joined.
         */
        private Map<Long, Boolean> member_flag_map = new HashMap<>();

        @Override
        public FamilyTribeInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_group,
                    parent, false);
            return new FamilyTribeInfoHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FamilyTribeInfoHolder holder, int position) {
            final Family.TribeEntity2 info = datas.get(position);
            if (info != null) {
                // The icon URL is kept in the view's tag, so a recycled holder that already shows
                // the same URL is not reloaded.
                if (!TextUtils.equals((String) holder.ivIcon.getTag(), info.getIcon())) {
                    ImageCache.getInstance().displayImage(info.getIcon(), holder.ivIcon, R.drawable.img_room_default);
                    holder.ivIcon.setTag(info.getIcon());
                }
                holder.ivTitle.setText(info.getName());
                // A missing or empty intro falls back to a fixed placeholder text.
                if (TextUtils.isEmpty(info.getIntr())) {
                    holder.ivSubTitle.setText("还未设置群简介");
                } else {
                    holder.ivSubTitle.setText(info.getIntr());
                }
                Boolean isJoined = getTribeMemberFlag(info.getGroupid());
                // With no flag yet, the status and apply views keep whatever visibility the layout
                // or an earlier binding left.
                if (isJoined != null) {
                    updateStatus(holder, info, isJoined.booleanValue());
                }
            }
            // The row click is wired only if a listener was set before this bind. It captures this
            // row's entity.
            if (onTribeItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTribeItemClickListener.onItemClick(info);
                    }
                });
            }
        }

        private void updateStatus(FamilyTribeInfoHolder holder, final Family.TribeEntity team, boolean isMember) {
            OpenImHelper.getTribe(team.getGroupid());
            // Members see the status text, and non-members see the apply button, whose click
            // reports this group to the listener.
            if (isMember) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvApplyBtn.setVisibility(View.GONE);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvApplyBtn.setVisibility(View.VISIBLE);
                holder.tvApplyBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTribeItemClickListener != null) {
                            onTribeItemClickListener.onItemApplyClick(team);
                        }
                    }
                });
            }
        }

        public void clearTribeMemberFlag() {
            member_flag_map.clear();
        }

        /**
         * After each reply, redraws the whole list if every row has a flag.
         */
        public void setTribeMemberFlag(long tribeId, boolean joined) {
            member_flag_map.put(tribeId, joined);
            if (allRowsFlagged()) {
                notifyDataSetChanged();
            }
        }

        private boolean allRowsFlagged() {
            // Returns true for an empty list, so a reply that comes while no rows are present
            // triggers a redraw.
            for (Family.TribeEntity2 row : datas) {
                if (!member_flag_map.containsKey(row.getGroupid())) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns null rather than false for a group with no reply yet, so onBindViewHolder can
         * leave the row's status unset.
         */
        public Boolean getTribeMemberFlag(long teamId) {
            if (member_flag_map.containsKey(teamId)) {
                return member_flag_map.get(teamId);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public List<Family.TribeEntity2> getDatas() {
            return datas;
        }
    }

    /**
     * The five views are looked up from the row view by ButterKnife in the constructor.
     */
    static class FamilyTribeInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView ivTitle;
        @BindView(R.id.tv_sub_title)
        EmojiTextView ivSubTitle;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_apply_btn)
        TextView tvApplyBtn;

        public FamilyTribeInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
