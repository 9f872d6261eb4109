// Stand-in for part of the Alibaba OpenIM SDK: loads one conversation's messages into a live list.
// loadMessage returns that list (oldest first); loadMoreMessage puts older ones in front;
// new messages are appended as they arrive. The list is changed on the main looper only.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public abstract class YWMessageLoader {
    public abstract List<YWMessage> loadMessage(int count, IWxCallback callback);

    public abstract void loadMoreMessage(IWxCallback callback);

    public abstract void deleteAllMessage();

    public abstract void deleteMessage(YWMessage message);

    public abstract void addMessageListener(IYWMessageListener listener);

    public abstract void removeMessageListener(IYWMessageListener listener);
}
