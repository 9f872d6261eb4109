// Stand-in for part of the Alibaba OpenIM SDK: listener of one conversation's message list (main looper).
package com.alibaba.mobileim.conversation;

public interface IYWMessageListener {
    void onItemUpdated();

    void onItemComing();

    void onInputStatus(byte status);
}
