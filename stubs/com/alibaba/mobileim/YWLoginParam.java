// Stand-in for part of the Alibaba OpenIM SDK: the account data of one login.
package com.alibaba.mobileim;

public class YWLoginParam {
    private final String userId;
    private final String password;
    private final String appKey;

    private YWLoginParam(String userId, String password, String appKey) {
        this.userId = userId;
        this.password = password;
        this.appKey = appKey;
    }

    public static YWLoginParam createLoginParam(String userId, String password, String appKey) {
        return new YWLoginParam(userId, password, appKey);
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public String getAppKey() {
        return appKey;
    }
}
