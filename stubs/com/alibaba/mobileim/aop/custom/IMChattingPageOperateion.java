// Stand-in for part of the Alibaba OpenIM SDK: customisation of the chat screen's behaviour (custom
// message views, URL views and clicks, long press, reply bar). Defaults change nothing.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.List;

public class IMChattingPageOperateion extends BaseAdvice {

    public IMChattingPageOperateion(Pointcut pointcut) {
        super(pointcut);
    }

    /** The UI advice of the same chat screen. */
    public IMChattingPageUI getIMChattingUI() {
        Pointcut pointcut = getPointcut();
        Object ui = pointcut == null ? null : pointcut.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
        return ui instanceof IMChattingPageUI ? (IMChattingPageUI) ui : null;
    }

    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation,
                                                        List<ReplyBarItem> currentItemList) {
        return currentItemList;
    }

    /** Number of custom message view types; types run from 0 to count-1. */
    public int getCustomViewTypeCount() {
        return 0;
    }

    /** Custom type of a message, or -1 for the default text view. */
    public int getCustomViewType(YWMessage message) {
        return -1;
    }

    /** View for a custom-typed message; null falls back to the default text view. */
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType,
                              YWContactHeadLoadHelper headLoadHelper) {
        return null;
    }

    /** Extra view shown under a text message that contains url; null for none. */
    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    /** True when the tap on url was handled; false lets the screen open it in a browser. */
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    /** True when the long press was handled. */
    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }
}
