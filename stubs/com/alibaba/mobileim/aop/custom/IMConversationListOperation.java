// Stand-in for part of the Alibaba OpenIM SDK: customisation of the conversation list's names, heads,
// taps and long presses. Defaults change nothing.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMConversationListOperation extends BaseAdvice {

    public IMConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /** Drawable resource for the head; 0 for the screen's default. */
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }

    /** Name to show; null for the screen's default. */
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /** True when the tap was handled; false lets the screen open the chat. */
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
