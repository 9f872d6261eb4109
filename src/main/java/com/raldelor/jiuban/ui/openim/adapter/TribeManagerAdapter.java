/*
 * Lists family managers (Family.UserEntity) as RecyclerView rows showing an avatar, nickname and
 * title; tapping a row opens that user's profile. setItems replaces the list, and getItemCount
 * treats a null list as empty. onBindViewHolder fills each holder through setData and attaches a
 * click listener that is throttled to at most one profile launch per 500 ms.
 */
package com.raldelor.jiuban.ui.openim.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.cache.ImageCache;

import java.util.List;

public class TribeManagerAdapter extends RecyclerView.Adapter<TribeManagerAdapter.TribeManagerHolder> {

    private List<Family.UserEntity> datas;
    //防止快速多次点击
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so one throttle window is shared by every row and every instance of this adapter.
     */
    private static long lastClickTime = 0L;

    public Family.UserEntity getItem(int pos) {
        return datas.get(pos);
    }

    public void setItems(List<Family.UserEntity> items) {
        this.datas = items;
        // A null list skips notifyDataSetChanged; getItemCount reports 0 for null in any case.
        if (datas != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public TribeManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TribeManagerHolder.builder(parent);
    }

    @Override
    public void onBindViewHolder(TribeManagerHolder holder, int position) {
        final Family.UserEntity userEntity = datas.get(position);
        if (userEntity == null) {
            return;
        }
        holder.setData(userEntity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                // Example: a tap at 1000 ms opens the profile, a tap at 1300 ms is ignored (300 <
                // 500), and a tap at 1600 ms opens again.
                if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentClickTime;
                    UIHelper.startProfileActivity(v.getContext(), userEntity.getUserID());
                }
            }
        });
    }

    public static class TribeManagerHolder extends RecyclerView.ViewHolder {

        public static TribeManagerHolder builder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tribe_manager, parent, false);
            return new TribeManagerHolder(view);
        }

        CircleAvatarImageView ivAvatar;
        TextView tvNickName;
        TextView tvTitle;

        public TribeManagerHolder(View parent) {
            super(parent);
            // Fills ivAvatar, tvNickName and tvTitle through
            // TribeManagerAdapter$TribeManagerHolder_ViewBinding.
            ButterKnife.bind(this, parent);
        }

        public void setData(Family.UserEntity userEntity) {
            // The tag holds the URL last loaded into this view, so a recycled holder showing the
            // same avatar skips reloading it. A null avatar on a fresh holder also skips loading,
            // because TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals((String) ivAvatar.getTag(), userEntity.getAvatar())) {
                ImageCache.getInstance().displayImage(userEntity.getAvatar(), ivAvatar);
                ivAvatar.setTag(userEntity.getAvatar());
            }
            tvNickName.setText(userEntity.getNick());
            tvTitle.setText(userEntity.getTitle());
        }
    }


}
