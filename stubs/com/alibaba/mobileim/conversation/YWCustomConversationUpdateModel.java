// Stand-in for part of the Alibaba OpenIM SDK: what the app wants to set on a custom conversation.
// Fields never set leave the stored values unchanged.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationUpdateModel {
    private String identity;
    private int subType;
    private String extraData;
    private String extraData1;
    private String extraData2;
    private String content;
    private long lastestTime;
    private int unreadCount = -1;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    public String getExtraData1() {
        return extraData1;
    }

    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    public String getExtraData2() {
        return extraData2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLastestTime(long lastestTime) {
        this.lastestTime = lastestTime;
    }

    public long getLastestTime() {
        return lastestTime;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /** -1 when not set. */
    public int getUnreadCount() {
        return unreadCount;
    }
}
