// Stand-in for part of the Alibaba OpenIM SDK: the customisation points the kit screens consult.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT,
    CHATTING_FRAGMENT_OPERATION_POINTCUT,
    CONVERSATION_FRAGMENT_UI_POINTCUT,
    CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
    NOTIFICATION_POINTCUT,
    TRIBE_ACTIVITY_SELECT_AT_MEMBER
}
