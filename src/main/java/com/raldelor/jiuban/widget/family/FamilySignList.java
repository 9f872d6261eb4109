/*
 * Shows the family members who signed in as a four-column grid of avatars and nicknames, and each
 * cell opens that user's profile when tapped. The mutators edit the adapter's userList and rebind
 * everything. The grid's height is not measured. Instead, a pre-draw listener held by the layout
 * manager reads the first cell's decorated height before each draw and writes rows times that
 * height into the view's layout params. The listener is added on construction, re-added on attach
 * after a remove, and removed on detach.
 */
package com.raldelor.jiuban.widget.family;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族签到用户列表控件
 */

public class FamilySignList extends RecyclerView {

    private static final String TAG = "FamilySignList";

    private FamilySignAdapter adapter = new FamilySignAdapter();

    public FamilySignList(Context context) {
        super(context);
        init(context);
    }

    public FamilySignList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamilySignList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setFocusable(false);
        // Four columns per row. The adapter and this view are handed to the layout manager so that
        // it can compute and set the height itself.
        setLayoutManager(new MyGridLayoutManager(context, 4, adapter, this));
        // Each cell gets the same margin on all sides, and these offsets are part of the decorated
        // height used for a row.
        addItemDecoration(new MarginDecoration(context));
        setAdapter(adapter);
    }


    public void addItem(Family.UserEntity item) {
        adapter.userList.add(item);
        notifyDataSetChanged();
    }

    /**
     * A null list just leaves the grid empty.
     */
    public void setItems(List<Family.UserEntity> items) {
        adapter.userList.clear();
        if (null != items) {
            adapter.userList.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void clear() {
        adapter.userList.clear();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    class FamilySignAdapter extends RecyclerView.Adapter<FamilySignHolder> {

        private List<Family.UserEntity> userList;

        public FamilySignAdapter() {
            userList = new ArrayList<>();
        }

        @Override
        public FamilySignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_sign_user, parent, false);
            return new FamilySignHolder(view);
        }

        @Override
        public void onBindViewHolder(FamilySignHolder holder, int position) {
            final Family.UserEntity user = userList.get(position);
            // The avatar's tag holds the URL last loaded into it, so rebinding the same user skips
            // the reload. URLs containing the thirdwx.qlogo.cn host are used as they are; any
            // other URL gets "_180x180.jpeg" appended.
            String tagUrl = (String) holder.ivAvatar.getTag();
            if (!TextUtils.equals(tagUrl, user.getAvatar() + (user.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"))) {
                String avatarUrl = user.getAvatar() + (user.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg");
                ImageCache.getInstance().displayImage(avatarUrl, holder.ivAvatar, R.drawable.default_face);
                holder.ivAvatar.setTag(user.getAvatar() + (user.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"));
            }
            // VIP users get their nick through the vip_user_name format, styled by
            // ToolUtil.parseMicVipName and drawn in the VIP colour; others get the plain nick in
            // the subtitle colour. Both branches set the text and the colour, so a recycled holder
            // does not keep the previous user's style.
            if (ToolUtil.isVIP(user.getVip())) {
                String nick = ToolUtil.getString(R.string.vip_user_name, user.getNick());
                Spannable spannable = ToolUtil.parseMicVipName(holder.tvNickName, nick, user.getVip());
                holder.tvNickName.setText(spannable);
                holder.tvNickName.setTextColor(ToolUtil.getColor(R.color.vip_room_mic_nick_color));
            } else {
                holder.tvNickName.setText(user.getNick());
                holder.tvNickName.setTextColor(ToolUtil.getColor(R.color.item_subtitle));
            }
            // A new listener is set on every bind, so the captured user always matches this
            // position.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startProfileActivity(getContext(), user.getUserID());
                }
            });
        }

        @Override
        public int getItemCount() {
            return userList.size();
        }
    }

    class MyGridLayoutManager extends GridLayoutManager {

        Drawable mDivider;
        TypedArray a;
        ViewTreeObserver obs;
        ViewTreeObserver.OnPreDrawListener preDrawListener;
        FamilySignAdapter adapter;

        /**
         * Registers the pre-draw listener on the given view's observer right away, before that
         * view is attached.
         */
        public MyGridLayoutManager(Context context, int spanCount, FamilySignAdapter adapter, final RecyclerView recyclerView) {
            super(context, spanCount);

            this.adapter = adapter;
            this.obs = recyclerView.getViewTreeObserver();
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //每次绘制前根据第一个子view的高度重新计算列表总高度
                    calculateRecyclerViewFullHeight(recyclerView);
                    return true;
                }
            };
            obs.addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            super.onAttachedToWindow(view);
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
            // Dropping the listener stops a detached list from resizing itself.
            super.onDetachedFromWindow(view, recycler);
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

        /**
         * Rows are the item count divided by the span count, rounded up, e.g. 10 users in 4
         * columns give 2 full rows plus 1 partial row, so 3 rows; with a 100 px decorated cell the
         * height becomes 300 px. The first child's height stands for every row. Nothing happens
         * until a child is laid out, so an emptied list keeps its last height. The cast requires
         * the parent to give this list LinearLayout.LayoutParams.
         */
        private void calculateRecyclerViewFullHeight(RecyclerView recyclerView) {
            if (recyclerView.getChildAt(0) != null) {
                View view = recyclerView.getChildAt(0);
                int viewHeight = getDecoratedMeasuredHeight(view);
                int row = 0;
                row = adapter.getItemCount() / getSpanCount();
                row = adapter.getItemCount() % getSpanCount() > 0 ? row + 1 : row;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.height = row * viewHeight;
                recyclerView.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * ButterKnife.bind locates FamilySignList$FamilySignHolder_ViewBinding for this class, which
     * fills ivAvatar and tvNickName from itemView.
     */
    static class FamilySignHolder extends RecyclerView.ViewHolder {

        CircleAvatarImageView ivAvatar;
        TextView tvNickName;

        public FamilySignHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    class MarginDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public MarginDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(
                    R.dimen.pic_item_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every side gets the same margin, so neighbouring cells end up twice the margin
            // apart.
            outRect.set(margin, margin, margin, margin);
        }
    }
}
