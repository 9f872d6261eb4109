// Stand-in for part of the Alibaba OpenIM SDK: the user's tribe system conversation (invitations, join
// requests and notices). It is listed as the custom conversation "sysTribe".
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;

import java.util.List;

public abstract class YWSystemConversation extends YWConversation {
    /** Accepts a join request (as host/manager) or an invitation (as the invited user). */
    public abstract void accept(YWSystemMessage message, IWxCallback callback);

    public abstract void reject(YWSystemMessage message, IWxCallback callback);

    /** The loader's live list. */
    public abstract List<YWMessage> getMessageList();
}
