package com.raldelor.jiuban.media;

/**
 * 语音频道令牌（token/argo 的 result）：加入频道用的 token、频道名与 uid
 */
public class ChannelToken {
    private String token;
    private String channel;
    private int uid;

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public int getUid() {
        return uid;
    }
}
