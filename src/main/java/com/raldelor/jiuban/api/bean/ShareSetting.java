package com.raldelor.jiuban.api.bean;

/**
 * 各分享渠道今天是否已分享（share/list），1 为已分享
 */
public class ShareSetting {
    private int shareQQ;
    private int shareWeixin;
    private int shareCircle;
    private int shareQzone;
    private int shareWeibo;
    private int shareProfile;

    public int getShareQQ() {
        return shareQQ;
    }

    public void setShareQQ(int shareQQ) {
        this.shareQQ = shareQQ;
    }

    public int getShareWeixin() {
        return shareWeixin;
    }

    public void setShareWeixin(int shareWeixin) {
        this.shareWeixin = shareWeixin;
    }

    public int getShareCircle() {
        return shareCircle;
    }

    public void setShareCircle(int shareCircle) {
        this.shareCircle = shareCircle;
    }

    public int getShareQzone() {
        return shareQzone;
    }

    public void setShareQzone(int shareQzone) {
        this.shareQzone = shareQzone;
    }

    public int getShareWeibo() {
        return shareWeibo;
    }

    public void setShareWeibo(int shareWeibo) {
        this.shareWeibo = shareWeibo;
    }

    public int getShareProfile() {
        return shareProfile;
    }

    public void setShareProfile(int shareProfile) {
        this.shareProfile = shareProfile;
    }
}
