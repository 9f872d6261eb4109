// Stand-in for part of the Alibaba OpenIM SDK: the stored message value. getFrom() is the sender's
// long id: the 8-character IMStore.USER_ID_PREFIX followed by the user id.
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;

import java.io.Serializable;

public class Message implements YWMessage, Serializable {
    private static final long serialVersionUID = 1L;

    private final long msgId;
    private final String conversationId;
    private final String authorUserId;
    private final String authorId;
    private final String content;
    private final int subType;
    private final long timeMillis;
    private String tribeExtraInfo;

    public Message(long msgId, String conversationId, String authorUserId, String authorId,
                   String content, int subType, long timeMillis) {
        this.msgId = msgId;
        this.conversationId = conversationId;
        this.authorUserId = authorUserId;
        this.authorId = authorId;
        this.content = content;
        this.subType = subType;
        this.timeMillis = timeMillis;
    }

    /** A copy of this message for another conversation (e.g. the receiver's side). */
    public Message copyFor(String otherConversationId) {
        Message m = new Message(msgId, otherConversationId, authorUserId, authorId, content, subType, timeMillis);
        m.tribeExtraInfo = tribeExtraInfo;
        return m;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public YWMessageBody getMessageBody() {
        return new YWMessageBody(content);
    }

    @Override
    public long getTime() {
        return timeMillis / 1000L;
    }

    @Override
    public long getTimeInMillisecond() {
        return timeMillis;
    }

    @Override
    public String getAuthorId() {
        return authorId;
    }

    @Override
    public String getAuthorUserId() {
        return authorUserId;
    }

    /** Long id of the sending user (prefix + user id). */
    public String getFrom() {
        return authorUserId == null ? null : IMStore.USER_ID_PREFIX + authorUserId;
    }

    /** Extra text of a tribe request (the applicant's reason). */
    public String getTribeExtraInfo() {
        return tribeExtraInfo;
    }

    public void setTribeExtraInfo(String tribeExtraInfo) {
        this.tribeExtraInfo = tribeExtraInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }
        Message other = (Message) o;
        return msgId == other.msgId
                && (conversationId == null ? other.conversationId == null : conversationId.equals(other.conversationId));
    }

    @Override
    public int hashCode() {
        return (int) (msgId ^ (msgId >>> 32));
    }

    @Override
    public String toString() {
        return "Message{" + msgId + "," + conversationId + "," + authorUserId + ":" + content + "}";
    }
}
