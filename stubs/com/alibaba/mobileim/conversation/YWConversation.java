// Stand-in for part of the Alibaba OpenIM SDK: one conversation of the logged-in user, backed by the
// in-process IM store.
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    public abstract YWConversationBody getConversationBody();

    public abstract long getLatestTimeInMillisecond();

    public abstract int getUnreadCount();

    public abstract String getLatestContent();

    public abstract YWMessage getLastestMessage();

    public abstract YWMessageLoader getMessageLoader();

    public abstract boolean isTop();
}
