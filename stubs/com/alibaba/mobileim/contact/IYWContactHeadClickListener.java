// Stand-in for part of the Alibaba OpenIM SDK: called by the chat screens when an avatar is tapped.
package com.alibaba.mobileim.contact;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

public interface IYWContactHeadClickListener {
    void onUserHeadClick(Fragment fragment, YWConversation conversation, String clickUserId, String appKey, boolean isLeft);

    void onCustomHeadClick(Fragment fragment, YWConversation conversation);

    void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId);
}
