// Stand-in for part of the Alibaba OpenIM SDK: body of a one-to-one conversation (the peer contact,
// looked up in the in-process IM store each time so profile changes show at once).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.contact.IYWContact;

public class YWP2PConversationBody extends YWConversationBody {
    private final String peerUserId;
    private final String appKey;

    public YWP2PConversationBody(String peerUserId, String appKey) {
        this.peerUserId = peerUserId;
        this.appKey = appKey;
    }

    public IYWContact getContact() {
        return IMStore.getInstance().getContact(peerUserId, appKey);
    }
}
