// Stand-in for part of the Alibaba OpenIM SDK: the conversation service of one kit, answering from the
// in-process IM store for the kit's user.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IMStore;

import java.util.List;

public class YWConversationServiceImpl implements IYWConversationService {
    private final String owner;

    public YWConversationServiceImpl(String owner) {
        this.owner = owner;
    }

    private IMStore store() {
        return IMStore.getInstance();
    }

    @Override
    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        store().addUnreadListener(owner, listener);
    }

    @Override
    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        store().removeUnreadListener(owner, listener);
    }

    @Override
    public int getAllUnreadCount() {
        return store().getAllUnreadCount(owner);
    }

    @Override
    public YWSystemConversation getSystemConversation() {
        return store().getSystemConversation(owner);
    }

    @Override
    public void markReaded(YWConversation conversation) {
        store().markRead(owner, conversation);
    }

    @Override
    public YWConversation getConversationByConversationId(String conversationId) {
        return store().findConversation(owner, conversationId);
    }

    @Override
    public List<YWConversation> getConversationList() {
        return store().getConversationList(owner);
    }

    @Override
    public YWConversation getCustomConversationByConversationId(String conversationId) {
        return store().findCustomConversation(owner, conversationId);
    }

    @Override
    public void deleteConversation(YWConversation conversation) {
        store().deleteConversation(owner, conversation);
    }

    @Override
    public YWConversation getTribeConversation(long tribeId) {
        return store().findTribeConversation(owner, tribeId);
    }

    @Override
    public YWConversation getConversationByUserId(String userId) {
        return store().findP2PConversation(owner, userId);
    }

    @Override
    public void updateOrCreateCustomConversation(YWCustomConversationUpdateModel model) {
        store().updateOrCreateCustomConversation(owner, model);
    }

    @Override
    public void setTopConversation(YWConversation conversation) {
        store().setTop(owner, conversation, true);
    }

    @Override
    public void removeTopConversation(YWConversation conversation) {
        store().setTop(owner, conversation, false);
    }
}
