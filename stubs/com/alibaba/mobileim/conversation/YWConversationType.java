// Stand-in for part of the Alibaba OpenIM SDK: kinds of conversation.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P, Tribe, Custom
}
