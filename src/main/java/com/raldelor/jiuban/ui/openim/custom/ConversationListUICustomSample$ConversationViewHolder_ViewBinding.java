/*
 * Binds the six view fields of a conversation row holder to views looked up by id in the inflated
 * row, and clears them again on unbind. The holder's constructor reaches this class through
 * ButterKnife.bind, so every field is filled before the holder stores its row view.
 */
package com.raldelor.jiuban.ui.openim.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.EmojiTextView;
import com.galnoro.uibase.components.CircleImageView;

public class ConversationListUICustomSample$ConversationViewHolder_ViewBinding implements Unbinder {
    private ConversationListUICustomSample.ConversationViewHolder target;

    /**
     * Each lookup is required: a missing id or a view of the wrong type makes ButterKnife throw,
     * with the quoted field name in the message, so the row layout must contain all six ids.
     */
    public ConversationListUICustomSample$ConversationViewHolder_ViewBinding(ConversationListUICustomSample.ConversationViewHolder target, View source) {
        this.target = target;

        target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'name'", TextView.class);
        target.unread = Utils.findRequiredViewAsType(source, R.id.tv_bubble, "field 'unread'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", EmojiTextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
        target.ivSlice = Utils.findRequiredViewAsType(source, R.id.iv_tribe_slice, "field 'ivSlice'", ImageView.class);
    }

    @Override
    public void unbind() {
        ConversationListUICustomSample.ConversationViewHolder target = this.target;
        // The target is released after the first unbind, so a second call fails here instead of
        // passing without effect.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.name = null;
        target.unread = null;
        target.content = null;
        target.time = null;
        target.ivSlice = null;
    }
}
