// Stand-in for part of the Alibaba OpenIM SDK: a tribe system message (invitation, join request or notice).
// Its author id is the tribe id; getFrom() is the user the message is about.
package com.alibaba.mobileim.lib.model.message;

public class YWSystemMessage extends Message {
    private static final long serialVersionUID = 1L;

    private final long tribeId;
    private final String tribeName;
    /** Shared by the copies of one request sent to several managers. */
    private final String requestKey;
    private volatile boolean accepted;
    private volatile boolean ignored;

    public YWSystemMessage(long msgId, String conversationId, String aboutUserId, long tribeId, String tribeName,
                           String content, int subType, long timeMillis, String requestKey) {
        super(msgId, conversationId, aboutUserId, String.valueOf(tribeId), content, subType, timeMillis);
        this.tribeId = tribeId;
        this.tribeName = tribeName;
        this.requestKey = requestKey;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isIgnored() {
        return ignored;
    }

    /** Set by the IM store when the request is handled. */
    public void setHandled(boolean accepted, boolean ignored) {
        this.accepted = accepted;
        this.ignored = ignored;
    }
}
