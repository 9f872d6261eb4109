/*
 * Maps each ChatMessage's chat type to a row layout and holder, then fills the holder from the
 * message. onCreateViewHolder and onBindViewHolder use the same type table: 1 official, 2 notice,
 * 3 and 4 private, 5 VIP, 6 invitation, 8 custom announcement, 9 game link, and any other value
 * the plain user row. setContentList replaces the adapter's own list as a whole, and MessageList
 * calls notifyDataSetChanged after it.
 */
package com.raldelor.jiuban.widget.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.ui.openim.custom.GameLinkLogic;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MessageListAdapter";
    /**
     * The adapter's own list: setContentList copies the caller's elements, so later changes to the
     * caller's list take effect only on the next call.
     */
    private List<ChatMessage> contentList = new ArrayList<>();
    private Map<String, String> tinyLinkMap = new HashMap<>();
    /**
     * Holds only the message bound most recently; each bind overwrites it.
     */
    private ChatMessage message;
    private GameLinkLogic gameLinkLogic;

    @Override
    public int getItemCount() {
        return contentList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The chat type is used directly as the view type, so RecyclerView reuses a holder only
        // for messages of the same type.
        return contentList.get(position).getChatType();
    }

    public void setContentList(List<ChatMessage> contentList) {
        Logger.info(TAG, "setContentList cur Thread:" + Thread.currentThread());
        // If contentList is null, the old content is already cleared before addAll throws.
        this.contentList.clear();
        this.contentList.addAll(contentList);
    }

    public ChatMessage getChatMessage(int position) {
        // Throws for any position outside 0..size-1, including -1 on an empty list.
        return contentList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        message = contentList.get(position);
        // The link type is resolved from the message text before the switch, and only the type-9
        // branch passes it on.
        GameLinkLogic.LinkType linkType = getGameLinkLogic().getLinkType(message.getMessage());
        // Each cast must match the holder that onCreateViewHolder returns for the same type, or it
        // throws ClassCastException. Type 7 and any unlisted type go to the default branch.
        switch (getItemViewType(position)) {
            case 1:
                ((OfficialMessageHolder) holder).setData(message);
                break;
            case 2:
                ((NoticeMessageHolder) holder).setData(message);
                break;
            case 3:
            case 4:
                ((PrivateMessageHodler) holder).setData(message);
                break;
            case 5:
                ((VipMessageHodler) holder).setData(message);
                break;
            case 6:
                ((InventMessageHolder) holder).setData(message);
                break;
            case 8:
                ((CustomAnnouncementMessageHolder) holder).setData(message);
                break;
            case 9:
                ((GameMessageHodler) holder).setData(message,linkType);
                break;
            default:
                ((UserMessageHodler) holder).setData(message);
        }
    }


    /**
     * GameLinkLogic is fetched from AppLogic on the first bind and then reused for every later
     * row.
     */
    private GameLinkLogic getGameLinkLogic() {
        if (gameLinkLogic == null) {
            gameLinkLogic = AppLogic.INSTANCE.getLogic(GameLinkLogic.class);
        }
        return gameLinkLogic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        Logs.d("MessageListAdapter","onCreateViewHolder "+viewType);
        // Types 3 and 4 share one layout and holder, and types 7 and unlisted values get the
        // default user row, mirroring onBindViewHolder.
        switch (viewType) {
            case 1:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_msg_official, parent, false);
                return new OfficialMessageHolder(convertView);
            case 2:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_msg_notice, parent, false);
                return new NoticeMessageHolder(convertView);
            case 3:
            case 4:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_msg_private, parent, false);
                return new PrivateMessageHodler(convertView);
            case 5:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_vip_msg, parent, false);
                return new VipMessageHodler(convertView);
            case 6:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_msg_invent, parent, false);
                return new InventMessageHolder(convertView);
            case 8:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_msg_custom_announcement, parent, false);
                return new CustomAnnouncementMessageHolder(convertView);
            case 9:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gameroom_msg, parent, false);
                return new GameMessageHodler(convertView);
            default:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_msg, parent, false);
                return new UserMessageHodler(convertView);
        }
    }

}
