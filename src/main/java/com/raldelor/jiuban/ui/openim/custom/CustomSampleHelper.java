/*
 * Holds the identities and row-kind numbers of the app's custom conversations, and the calls that
 * create, update or mark them read through the IM SDK's conversation service. initCustom registers
 * the UI and operation customizations with the SDK, then creates or updates the
 * notification-center conversation. Every write goes through addCustomConversation, which builds
 * an update model and passes it to updateOrCreateCustomConversation; when the service is null
 * nothing is written.
 */
package com.raldelor.jiuban.ui.openim.custom;

import android.text.TextUtils;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.raldelor.jiuban.openim.OpenImHelper;

import java.util.Date;

public class CustomSampleHelper {

    private static final String TAG = "CustomSampleHelper";
    /**
     * Identities compared exactly against a custom conversation body by isCustomConversation; the
     * notification identity is also used here to create its conversation.
     */
    public static final String SYSTEM_NOTIFICATION_CONVERSATION = "sysNotification_jiuban";
    public static final String SYSTEM_TRIBE_CONVERSATION = "sysTribe";

    /**
     * Row kinds returned by the list UI. They must stay within 0 to 3 while that UI reports four
     * kinds.
     */
    public static final int TYPE_NOTIFICATION_CONVERSATION = 0;
    public static final int TYPE_TRIBE = 1;
    public static final int TYPE_P2P = 2;
    public static final int TYPE_SYSTEM_TRIBE = 3;

    /**
     * 设置通知中心未读消息数量
     */
    public static void setNotificationCenterUnreadCount(int unreadCount) {
        addCustomConversation(SYSTEM_NOTIFICATION_CONVERSATION, null, unreadCount);
    }

    public static void setNotificationCenterContent(String content) {
        // Passes zero for the unread count, so this call never sets an unread count; an empty
        // content sets nothing beyond identity and sub type.
        addCustomConversation(SYSTEM_NOTIFICATION_CONVERSATION, content, 0);
    }

    /**
     * 标记通知中心消息已读
     */
    public static void markReadedNotificationCenter() {
        YWConversation conversation = OpenImHelper.getCustomConversationByConversationId(SYSTEM_NOTIFICATION_CONVERSATION);
        if (conversation != null) {
            OpenImHelper.markReaded(conversation);
        }
    }





    /**
     * 添加/更新自定义会话
     */
    private static void addCustomConversation(String conversationId, String content, int unreadCount) {
        // Content and its timestamp are set only for non-empty text. The unread count is set only
        // when it is above zero and the conversation already exists; the conversation is then
        // first marked read and given the new count and time. For example, 5 on an existing
        // conversation replaces its unread count with 5, while on a conversation not yet created
        // the count is dropped.
        YWCustomConversationUpdateModel update = new YWCustomConversationUpdateModel();
        update.setIdentity(conversationId);
        update.setSubType(1);

        update.setExtraData("extraData");
        update.setExtraData1("extraData_1");
        update.setExtraData2("extraData_2");

        if (!TextUtils.isEmpty(content)) {
            update.setContent(content);
            update.setLastestTime(new Date().getTime());
        }

        IYWConversationService conversationService = OpenImHelper.getConversationService();
        if (conversationService != null) {
            YWConversation conversation = conversationService.getCustomConversationByConversationId(conversationId);
            if (conversation != null) {
                if (unreadCount > 0) {
                    OpenImHelper.markReaded(conversation);
                    update.setUnreadCount(unreadCount);
                    update.setLastestTime(new Date().getTime());

                }
                conversation.getUnreadCount();
            }
            conversationService.updateOrCreateCustomConversation(update);
        }
    }

    /**
     * Returns false for non-custom conversations without reading the body; for custom ones the
     * body is cast and its identity compared exactly.
     */
    public static boolean isCustomConversation(YWConversation conversation, String identity) {
        YWConversationType conversationType = conversation.getConversationType();
        if (conversationType == YWConversationType.Custom) {
            if (((YWCustomConversationBody) conversation.getConversationBody()).getIdentity().equals(identity)) {
                return true;
            }
        }

        return false;


    }
    public static void initCustom() {
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustomSample.class);// 注册聊天界面自定义UI点
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustomSample.class);// 注册聊天操作点
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustomSample.class);// 注册会话列表界面自定义UI点
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, ConversationListOperationCustomSample.class);// 注册会话列表操作点
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);//注册SDK状态通知中心切面
        AdviceBinder.bindAdvice(PointCutEnum.TRIBE_ACTIVITY_SELECT_AT_MEMBER, SelectTribeAtMemberSample.class);// 注册群@操作点
        // Called once the pointcuts are bound. With null content and zero count, this only creates
        // or updates the notification-center conversation by identity and sub type.
        addCustomConversation(CustomSampleHelper.SYSTEM_NOTIFICATION_CONVERSATION, null, 0);
    }
}
