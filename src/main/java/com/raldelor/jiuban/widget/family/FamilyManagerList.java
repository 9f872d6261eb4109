/*
 * Shows family managers as a horizontal row of cells, each with an avatar, nickname and title, and
 * opens a user's profile when a cell is tapped. Callers fill it through addItem, setItems or
 * clear. Each of these edits the adapter's private list and then triggers a full rebind. A bind
 * loads the avatar through the image cache only when the URL differs from the one tagged on the
 * view. Click handling is throttled by one timestamp shared by every instance.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 家族管理员列表
 */

public class FamilyManagerList extends RecyclerView {

    private static final String TAG = FamilyManagerList.class.getSimpleName();

    private FamilyManagerAdapter adapter;

    public FamilyManagerList(Context context) {
        super(context);
        // The adapter is created before init because init hands it to setAdapter; each constructor
        // repeats this order.
        adapter = new FamilyManagerAdapter();
        init(context);
    }

    public FamilyManagerList(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new FamilyManagerAdapter();
        init(context);
    }

    public FamilyManagerList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new FamilyManagerAdapter();
        init(context);
    }

    private void init(Context context) {
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setFocusable(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public void addItem(Family.UserEntity user) {
        adapter.datas.add(user);
        notifyDataSetChanged();
    }

    public void clear() {
        adapter.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list, and a null argument just empties it. The elements are copied into
     * the adapter's own list, so later changes to the caller's list don't show until setItems is
     * called again.
     */
    public void setItems(List<Family.UserEntity> users) {
        adapter.datas.clear();
        if (users != null) {
            adapter.datas.addAll(users);
        }
        notifyDataSetChanged();
    }

    /**
     * This is a full refresh, so every visible cell is rebound even when only one item was
     * appended.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public int Size() {
        return adapter.getItemCount();
    }

    /**
     * Static, so the 500 ms click window is shared by all FamilyManagerList instances, not just
     * this one.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;

    private class FamilyManagerAdapter extends RecyclerView.Adapter<FamilyManagerHolder> {
        private List<Family.UserEntity> datas = new ArrayList<>();


        @Override
        public FamilyManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_family_manager, parent, false);
            return new FamilyManagerHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FamilyManagerHolder holder, int position) {
            final Family.UserEntity info = datas.get(position);
            if (info != null) {
                // The tag holds the avatar URL last requested for this possibly recycled view.
                // When it equals the new URL the load is skipped, and two null URLs count as
                // equal.
                if (!TextUtils.equals((String) holder.ivAvatar.getTag(), info.getAvatar())) {
                    ImageCache.getInstance().displayImage(info.getAvatar(), holder.ivAvatar, R.drawable.default_face);
                    holder.ivAvatar.setTag(info.getAvatar());
                }
                holder.tvNickName.setText(info.getNick());
                holder.tvTitle.setText(info.getTitle());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        // Example: a tap at 10 000 ms after one accepted at 9 700 ms gives 300,
                        // which is under 500, so it is ignored. A tap at 10 200 ms gives 500,
                        // opens the profile and becomes the new reference time.
                        if (currentTime - FamilyManagerList.lastClickTime >= MIN_CLICK_DELAY_TIME) {
                            FamilyManagerList.lastClickTime = currentTime;

                            UIHelper.startProfileActivity(getContext(), info.getUserID());
                        }

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return datas != null ? datas.size() : 0;
        }

    }

    class FamilyManagerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleAvatarImageView ivAvatar;
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public FamilyManagerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

}
