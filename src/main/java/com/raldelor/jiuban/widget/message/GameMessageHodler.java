/*
 * Row holder for game-link chat messages; it hands a RoomGameLinkView the link type, the message
 * text and the sender nick.
 */
package com.raldelor.jiuban.widget.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.ui.openim.custom.GameLinkLogic;
import com.raldelor.jiuban.ui.openim.widget.RoomGameLinkView;

public class GameMessageHodler extends RecyclerView.ViewHolder {
    private static final String TAG = "GameMessageHodler";
    RoomGameLinkView game_view;

    public GameMessageHodler(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(ChatMessage chatMessage, GameLinkLogic.LinkType linkType) {
        // linkType is computed by MessageListAdapter from this same message text through
        // GameLinkLogic before setData is called.
        game_view.setInfo(linkType, chatMessage.getMessage(), chatMessage.getNick());
    }
}
