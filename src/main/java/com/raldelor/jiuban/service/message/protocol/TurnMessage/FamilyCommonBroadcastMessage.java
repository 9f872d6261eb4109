/*
 * Message type with one code, MANAGER_CHANGE = 1, whose getJsonString returns null.
 */
package com.raldelor.jiuban.service.message.protocol.TurnMessage;

import com.raldelor.jiuban.service.message.protocol.BaseMessage;

public class FamilyCommonBroadcastMessage extends BaseMessage {
    public static final int MANAGER_CHANGE = 1;



    @Override
    public String getJsonString() {
        return null;
    }
}
