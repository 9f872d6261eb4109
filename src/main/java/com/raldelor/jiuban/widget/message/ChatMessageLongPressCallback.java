/*
 * Observer contract for a chat message being long-pressed or clicked; InventMessageHolder calls
 * the click method through NotificationCenter.
 */
package com.raldelor.jiuban.widget.message;

import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;

public interface ChatMessageLongPressCallback {
    void onChatMessageLongPress(ChatMessage chatMessage);

    void onChatMessageClick(ChatMessage chatMessage);
}
