// Stand-in for part of the Alibaba OpenIM SDK: body of an app-defined ("custom") conversation.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody extends YWConversationBody {
    private final String identity;
    private volatile int subType;
    private volatile String extraData;
    private volatile String extraData1;
    private volatile String extraData2;

    public YWCustomConversationBody(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }

    public int getSubType() {
        return subType;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getExtraData1() {
        return extraData1;
    }

    public String getExtraData2() {
        return extraData2;
    }

    /** Used by the IM store when the app updates the conversation. */
    public void update(int subType, String extraData, String extraData1, String extraData2) {
        this.subType = subType;
        if (extraData != null) {
            this.extraData = extraData;
        }
        if (extraData1 != null) {
            this.extraData1 = extraData1;
        }
        if (extraData2 != null) {
            this.extraData2 = extraData2;
        }
    }
}
