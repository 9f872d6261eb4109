/*
 * Row holder for invitation-type messages: the message text is the title, and a formatted string
 * carrying the user id is the subtitle. The whole row is clickable. A click notifies two observers
 * through NotificationCenter in order: ChatMessageLongPressCallback gets the bound message, then
 * RoomMessageClickListener gets its user id.
 */
package com.raldelor.jiuban.widget.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.ui.utils.ToolUtil;

public class InventMessageHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    TextView tvTtitle;
    TextView tvSubTtitle;

    /**
     * Set by setData so onClick reports the row currently bound, because holders are recycled
     * across positions.
     */
    private long userId;
    ChatMessage message;

    public InventMessageHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener is attached once per holder, and each click reads the fields that setData
        // refreshes.
        itemView.setOnClickListener(this);
    }

    public void setData(ChatMessage chatMessage) {
        message = chatMessage;
        userId = chatMessage.getUserId();
        // The user id is formatted into the room_chat_invent_message string resource to build the
        // subtitle.
        String subTitle = ToolUtil.getString(R.string.room_chat_invent_message, chatMessage.getUserId());
        String title = chatMessage.getMessage();
        tvTtitle.setText(title);
        tvSubTtitle.setText(subTitle);
    }


    @Override
    public void onClick(View v) {
        // The message observer is notified before the user-id observer.
        NotificationCenter.INSTANCE.getObserver(ChatMessageLongPressCallback.class).onChatMessageClick(message);
        NotificationCenter.INSTANCE.getObserver(RoomMessageClickListener.class).messageClickListener(userId);

    }
}
