// Stand-in for part of the Alibaba OpenIM SDK: the conversation service of one logged-in kit.
package com.alibaba.mobileim.conversation;

import java.util.List;

public interface IYWConversationService {
    void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    int getAllUnreadCount();

    YWSystemConversation getSystemConversation();

    void markReaded(YWConversation conversation);

    YWConversation getConversationByConversationId(String conversationId);

    List<YWConversation> getConversationList();

    YWConversation getCustomConversationByConversationId(String conversationId);

    void deleteConversation(YWConversation conversation);

    /** The conversation with this tribe, or null while none was opened or received. */
    YWConversation getTribeConversation(long tribeId);

    /** The conversation with this user, or null while none was opened or received. */
    YWConversation getConversationByUserId(String userId);

    void updateOrCreateCustomConversation(YWCustomConversationUpdateModel model);

    void setTopConversation(YWConversation conversation);

    void removeTopConversation(YWConversation conversation);
}
