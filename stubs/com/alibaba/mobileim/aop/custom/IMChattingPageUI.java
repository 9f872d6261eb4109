// Stand-in for part of the Alibaba OpenIM SDK: customisation of the chat screen's look. The chat screen
// calls these hooks; the defaults change nothing.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMChattingPageUI extends BaseAdvice {

    public IMChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
    }

    public void onStart(Fragment fragment) {
    }

    public void onResume(Fragment fragment) {
    }

    public void onPause(Fragment fragment) {
    }

    public void onStop(Fragment fragment) {
    }

    public void onDestroy(Fragment fragment) {
    }

    /** True hides the screen's own title bar. */
    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    /** A title bar to use instead of the default one (null keeps the default). */
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }
}
