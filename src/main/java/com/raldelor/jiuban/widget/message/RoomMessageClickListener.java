package com.raldelor.jiuban.widget.message;

/**
 * Observer (through NotificationCenter) told when a user's name in a room chat message is
 * tapped; the room screen opens that user's profile card.
 */
public interface RoomMessageClickListener {
    void messageClickListener(long userId);
}
