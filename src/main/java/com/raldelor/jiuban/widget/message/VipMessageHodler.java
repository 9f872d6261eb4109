/*
 * Renders a VIP chat line and forwards long presses. setData stores the message, formats the nick
 * and text with room_chat_vip_message, and lets ToolUtil.parseVipChatMessage turn that string and
 * the message's vip value into the displayed text. onLongClick passes the stored message to the
 * ChatMessageLongPressCallback observer.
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

public class VipMessageHodler extends RecyclerView.ViewHolder implements View.OnLongClickListener{

    TextView tvTextMessage;
    ChatMessage message;

    public VipMessageHodler(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnLongClickListener(this);
    }

    public void setData(ChatMessage message){
        this.message = message;
        // ToolUtil.getString formats here, and parseVipChatMessage also receives the TextView and
        // message.getVip(); its return value becomes the view's text.
        String textMessage = ToolUtil.getString(R.string.room_chat_vip_message,message.getNick(),message.getMessage());
        tvTextMessage.setText(ToolUtil.parseVipChatMessage(tvTextMessage,textMessage, message.getVip()));
    }

    @Override
    public boolean onLongClick(View v) {
        NotificationCenter.INSTANCE.getObserver(ChatMessageLongPressCallback.class).onChatMessageLongPress(message);
        // Returning false leaves the long click unconsumed; a press before setData sends null to
        // the observer.
        return false;
    }
}
