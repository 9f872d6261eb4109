// Stand-in for part of the Alibaba OpenIM SDK: customisation of the conversation list screen's look.
package com.alibaba.mobileim.aop.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

public class IMConversationListUI extends BaseAdvice {

    public IMConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    /** Number of custom row types; types run from 0 to count-1. */
    public int getCustomItemViewTypeCount() {
        return 0;
    }

    /** Custom row type of a conversation, or -1 for the default row. */
    public int getCustomItemViewType(YWConversation conversation) {
        return -1;
    }

    /** Row view for a custom type; null falls back to the default row. */
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType,
                                  YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        return null;
    }

    public boolean getPullToRefreshEnabled() {
        return true;
    }

    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
    }

    public void onResume(Fragment fragment) {
    }

    public void onPause(Fragment fragment) {
    }

    public void onDestroy(Fragment fragment) {
    }
}
