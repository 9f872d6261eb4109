// Stand-in for part of the Alibaba OpenIM SDK: common base of the three conversation bodies.
package com.alibaba.mobileim.conversation;

public abstract class YWConversationBody {
}
