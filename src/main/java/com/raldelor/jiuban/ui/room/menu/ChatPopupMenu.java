/*
 * Builds the bottom popup menu for one chat message. The constructor inflates room_chat_menu into
 * a PopupBottomMenu, then removes items based on the viewer's room permission, the message's chat
 * type and whether the viewer sent the message. Callers get an instance from Builder, attach click
 * and dismiss listeners through the pass-through setters, and call show. The item set is fixed at
 * construction, so a different message or permission state needs a new instance.
 */
package com.raldelor.jiuban.ui.room.menu;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.ui.room.logic.RoomPermission;
import com.raldelor.jiuban.widget.popup.BaseMenuItemInitListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;

public class ChatPopupMenu {

    private PopupBottomMenu popup;

    public static ChatPopupMenu Builder(Context context, View anchor, ChatMessage message) {
        return new ChatPopupMenu(context, anchor, message);
    }

    private ChatPopupMenu(Context context, View anchor, ChatMessage message) {
        popup = new PopupBottomMenu(context,anchor);
        popup.setOnMenuItemInitializeListener(new BaseMenuItemInitListener());
        this.initMenu(message);
    }

    /**
     * The menu starts with every inflated item and this method only removes items, so any item not
     * named here stays visible. The kick check runs first and on its own, so a chat type 4 message
     * asks for kick removal a second time.
     */
    private void initMenu(ChatMessage message) {
        long myUserId = SessionManager.getInstance().getSession().getUser().getUserID();

        popup.getMenuInflater().inflate(R.menu.room_chat_menu, popup.getMenu());

        if (!RoomPermission.getInstance().canOptionUser(message.getUserId())) {
            popup.getMenu().removeItem(R.id.action_kick_room);
        }

        // The branches are exclusive and checked in this order, so chat types 4 and 3 take
        // precedence over the sender check. For example, a type 3 message sent by the viewer keeps
        // the reply item and loses only private message.
        if (message.getChatType() == 4)
        {
            popup.getMenu().removeItem(R.id.action_replay_private_message);
            popup.getMenu().removeItem(R.id.action_see_space_info);
            popup.getMenu().removeItem(R.id.action_kick_room);
        }
        else if (message.getChatType() == 3)
        {
            popup.getMenu().removeItem(R.id.action_private_message);
        }
        else if (message.getUserId() == myUserId)
        {
            popup.getMenu().removeItem(R.id.action_replay_private_message);
            popup.getMenu().removeItem(R.id.action_private_message);
        }
        else
        {
            // This is another user's ordinary message, so private message stays and only the reply
            // item is dropped.
            popup.getMenu().removeItem(R.id.action_replay_private_message);
        }
    }

    public void setOnMenuItemClickListener(PopupBottomMenu.OnMenuItemClickListener listener){
        popup.setOnMenuItemClickListener(listener);
    }

    public void setOnDismissListener(PopupBottomMenu.OnDismissListener listener){
        popup.setOnDismissListener(listener);
    }

    public Menu getMenu(){ return popup.getMenu(); }

    public void show() {
        popup.show();
    }
}
