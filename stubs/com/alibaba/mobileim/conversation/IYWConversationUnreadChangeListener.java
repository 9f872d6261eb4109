// Stand-in for part of the Alibaba OpenIM SDK: told (on the main looper) whenever a user's unread total may have changed.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
    void onUnreadChange();
}
