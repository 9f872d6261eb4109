/*
 * Feeds a pull-to-load list of tribe system messages, newest first, and renders each one as a row.
 * A row shows the tribe's name and avatar, a sub-title built from the message kind, and either a
 * status label or an accept button. The adapter refreshes only once two data sets are present: the
 * messages in datas, and the tribe list used to find each row's tribe from the message author id.
 * Clicks go to one OnItemClickListener, which tells a whole-row tap apart from an accept button
 * tap.
 */
package com.raldelor.jiuban.ui.openim.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TribeSystemMessageAdapter extends PullToLoadAdapter<YWMessage> {
    /**
     * Null until setGroupList runs, which keeps isReady false and makes findTribe return null.
     */
    protected List<Family.TribeEntity> grouplist;

    private OnItemClickListener itemClickListener;

    /**
     * Linear scan that returns the first tribe whose group id equals tribeId, so with duplicate
     * ids the earliest entry wins; it returns null when nothing matches or no list is set.
     */
    public Family.TribeEntity findTribe(long tribeId) {
        if (grouplist == null) {
            return null;
        }
        for (Family.TribeEntity tribe : grouplist) {
            if (tribe.getGroupid() == tribeId) {
                return tribe;
            }
        }
        return null;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null list becomes an empty one, so the adapter can still become ready and every row falls
     * back to the default avatar.
     */
    public void setGroupList(List<Family.TribeEntity> grouplist) {
        if (grouplist != null) {
            this.grouplist = grouplist;
        } else {
            this.grouplist = new ArrayList<>();
        }
        if (isReady()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItems(List<YWMessage> list) {
        if (list != null) {
            // Stores a sorted new list, so later additions or removals on the caller's list do not
            // change the rows.
            datas = sortMsg(list);
        } else {
            datas = new ArrayList<>();
        }
        if (isReady()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without sorting, so new messages land after existing ones whatever their times;
     * nothing is added while datas is null.
     */
    public void addItems(List<YWMessage> list) {
        if (datas != null && list != null) {
            datas.addAll(list);
        }
        if (isReady()) {
            notifyDataSetChanged();
        }
    }

    private List<YWMessage> sortMsg(List<YWMessage> list) {
        List<YWMessage> result = new ArrayList<>();
        result.addAll(list);
        Collections.sort(result, new Comparator<YWMessage>() {
            @Override
            public int compare(YWMessage lhs, YWMessage rhs) {
                // Newer first: with lhs time 100 and rhs time 300 the result is 200, which is
                // positive, so the 300 message sorts ahead.
                return (int) (rhs.getTime() - lhs.getTime());
            }
        });

        return result;
    }

    /**
     * Refreshes are held back until both messages and tribes are set, so whichever arrives last
     * triggers the first notifyDataSetChanged.
     */
    public boolean isReady() {
        return (datas != null && grouplist != null);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent,
                                                        int viewType) {

        return TribeSystemMessageHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final YWMessage message = getItem(position);
        if (message == null) return;
        TribeSystemMessageHolder itemHolder = (TribeSystemMessageHolder) holder;
        // The system message's author id is used as the tribe id for the lookup; the message must
        // be a YWSystemMessage or the cast throws.
        itemHolder.setData(message, findTribe(Long.valueOf(((YWSystemMessage)message).getAuthorId())));
        // Only the last row gets the full-width divider and every other row the indented one; both
        // are set on each bind because holders are recycled.
        if (getItemCount() == position + 1) {
            itemHolder.fullDivider.setVisibility(View.VISIBLE);
            itemHolder.paddingleftDivider.setVisibility(View.GONE);
        } else {
            itemHolder.fullDivider.setVisibility(View.GONE);
            itemHolder.paddingleftDivider.setVisibility(View.VISIBLE);
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, message);
                }
            }
        });
        // The enter button gets its own listener that calls onItemEnterClick, separate from the
        // row click that calls onItemClick.
        itemHolder.setOnClickListener(itemClickListener, message);
    }

    public static class TribeSystemMessageHolder extends PullToLoadViewHolder {

        TextView tvStatus;
        TextView tvEnterBtn;
        TextView tvSubTitle;
        TextView tvTitle;
        CircleImageView ivAvatar;
        public View fullDivider;
        public View paddingleftDivider;

        public static TribeSystemMessageHolder build(ViewGroup parent) {
            View view = inflate(parent, R.layout.item_tribe_system);
            return new TribeSystemMessageHolder(view);
        }

        public TribeSystemMessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnClickListener(final OnItemClickListener listener, final YWMessage message) {
            tvEnterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemEnterClick(view, message);
                    }
                }
            });
        }

        public String getString(int resId, Object... formatArgs) {
            Resources resources = CRApplication.getAppContext().getResources();
            return resources.getString(resId, formatArgs);
        }

        /**
         * Accepted and ignored messages show a fixed status label and hide the button; any other
         * message shows the accept button instead.
         */
        private void updateStatus(YWSystemMessage message) {
            if (message.isAccepted()) {
                tvEnterBtn.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("已同意");
            } else if (message.isIgnored()) {
                tvEnterBtn.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("已拒绝");
            } else {
                tvStatus.setVisibility(View.GONE);
                tvEnterBtn.setVisibility(View.VISIBLE);
                tvEnterBtn.setText("同意");
            }
        }

        public void setData(YWMessage systemMessage, Family.TribeEntity tribe) {
            final YWSystemMessage message = (YWSystemMessage)systemMessage;
            tvTitle.setText(message.getTribeName());
            IYWContact contact = OpenImHelper.getContact(OpenImHelper.getFromUserId(message), AppConfig.getOpenimAppKey());

            // Masks 0 and 1 are plain notices with no action views, 2 is an invitation and 3 a
            // join application, and both of those name the sender and show a status or button. Any
            // other value sets neither the sub-title nor the action views, so they keep whatever a
            // previous bind left.
            switch (OpenImHelper.getSubTypeMask(message)) {
                case 0:
                case 1:
                    String uid = OpenImHelper.getMessageContentUid(message);
                    // When the content carries a user id, the id is replaced through a string
                    // resource and the result is rendered as HTML; otherwise the raw content is
                    // shown.
                    if (!TextUtils.isEmpty(uid)) {
                        String titleCopy = OpenImHelper.replaceMessageContent(message, uid, R.string.tribe_name_replace_title);
                        tvSubTitle.setText(Html.fromHtml(titleCopy));
                    } else {
                        tvSubTitle.setText(message.getContent());
                    }

                    tvStatus.setVisibility(View.GONE);
                    tvEnterBtn.setVisibility(View.GONE);
                    break;
                case 2: // 邀请入群
                    // If the sender contact cannot be found, the raw message content is shown
                    // instead of the formatted line.
                    if (contact != null) {
                        tvSubTitle.setText(Html.fromHtml(getString(R.string.tribe_invite_title, contact.getShowName())));
                    } else {
                        tvSubTitle.setText(message.getContent());
                    }

                    updateStatus(message);
                    break;
                case 3: // 申请入群
                    if (contact != null) {
                        tvSubTitle.setText(Html.fromHtml(getString(R.string.tribe_apply_join_title, contact.getShowName())));
                    } else {
                        tvSubTitle.setText(message.getContent());
                    }

                    updateStatus(message);
                    break;
            }
            if (tribe != null) {
                // The tag remembers the icon last loaded into this recycled view, so rebinding the
                // same tribe skips a new image load; when both values are null, no load happens.
                String icon = (String)ivAvatar.getTag();
                if (!TextUtils.equals(icon, tribe.getIcon())) {
                    ImageCache.getInstance().displayImage(tribe.getIcon(), ivAvatar);
                    ivAvatar.setTag(tribe.getIcon());
                }
            } else{
                // Clearing the tag makes the next tribe with an icon load it, even if that icon
                // matches an earlier one.
                ivAvatar.setImageResource(R.drawable.img_room_default);
                ivAvatar.setTag(null);
            }
        }
    }

    /**
     * Callbacks for a whole-row tap and for an accept button tap, each given the clicked view and
     * its message.
     */
    public interface OnItemClickListener {
        void onItemEnterClick(View view, YWMessage message);
        void onItemClick(View view, YWMessage message);
    }
}
