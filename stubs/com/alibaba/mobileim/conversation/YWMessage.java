// Stand-in for part of the Alibaba OpenIM SDK: one message. Serializable, as the app passes messages in
// Intent extras; the store finds its own copy again by getMsgId().
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

public interface YWMessage extends Serializable {
    long getMsgId();

    /** Kind of message; for tribe system messages the low 4 bits say notice/invite/apply. */
    int getSubType();

    String getContent();

    String getConversationId();

    YWMessageBody getMessageBody();

    /** Seconds since the epoch. */
    long getTime();

    long getTimeInMillisecond();

    /** The sender's user id; for tribe system messages the tribe id as a decimal string. */
    String getAuthorId();

    /** The sending user's id (for system messages the user the message is about). */
    String getAuthorUserId();
}
