/*
 * Renders an ordinary user chat line from a ChatMessage and forwards long presses. setData keeps
 * the message and fills room_chat_user_message with the HTML-encoded nick and text, and
 * onLongClick passes the kept message to the ChatMessageLongPressCallback observer from
 * NotificationCenter.
 */
package com.raldelor.jiuban.widget.message;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;

public class UserMessageHodler extends RecyclerView.ViewHolder implements View.OnLongClickListener{

    TextView tvTextMessage;

    ChatMessage message;
    public UserMessageHodler(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnLongClickListener(this);
    }

    public void setData(ChatMessage message){
        this.message = message;
        // Both arguments are HTML-encoded so characters such as '<' or '&' in a nick or message
        // show as typed after Html.fromHtml parses the string.
        String textMessage = tvTextMessage.getResources().getString(R.string.room_chat_user_message,
                TextUtils.htmlEncode(message.getNick()),TextUtils.htmlEncode(message.getMessage()));
        tvTextMessage.setText(Html.fromHtml(textMessage));
    }

    @Override
    public boolean onLongClick(View v) {
        NotificationCenter.INSTANCE.getObserver(ChatMessageLongPressCallback.class).onChatMessageLongPress(message);
        // Returning false leaves the long click unconsumed; a long press before setData sends
        // null.
        return false;
    }
}
