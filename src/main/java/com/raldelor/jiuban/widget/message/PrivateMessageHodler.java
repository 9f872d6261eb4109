/*
 * Renders a private chat line and reports long presses. setData stores the message, builds an HTML
 * string from the nick and the text, and shows the parsed result. onLongClick hands the stored
 * message to the ChatMessageLongPressCallback observer obtained from NotificationCenter.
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

public class PrivateMessageHodler extends RecyclerView.ViewHolder implements View.OnLongClickListener{

    ChatMessage message;
    TextView tvTextMessage;
    public PrivateMessageHodler(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnLongClickListener(this);
    }

    public void setData(ChatMessage message){
        this.message = message;
        String nick = message.getNick();
        // Chat type 4 puts '@' before the nick, so 'Ann' becomes '@Ann', before the nick is
        // encoded.
        if(message.getChatType() == 4){
            nick = "@"+nick;
        }
        // htmlEncode stops user text from being read as markup by Html.fromHtml, so a message
        // '<b>' is shown literally rather than turning the rest bold.
        String textMessage = tvTextMessage.getResources().getString(R.string.room_chat_user_message,
                TextUtils.htmlEncode(nick),TextUtils.htmlEncode(message.getMessage()));
        tvTextMessage.setText(Html.fromHtml(textMessage));
    }

    @Override
    public boolean onLongClick(View v) {
        NotificationCenter.INSTANCE.getObserver(ChatMessageLongPressCallback.class).onChatMessageLongPress(message);
        // Returning false leaves the long click unconsumed; before setData has run, the observer
        // receives null.
        return false;
    }
}
