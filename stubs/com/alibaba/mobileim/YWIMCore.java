// Stand-in for part of the Alibaba OpenIM SDK: the core of one kit: who is signed in, logout and the
// contact manager, all answered by the in-process IM store.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactManager;

public class YWIMCore {
    private final String userId;
    private final String appKey;
    private final YWContactManager contactManager;

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        this.contactManager = new YWContactManager(appKey);
    }

    public String getLoginUserId() {
        return userId;
    }

    /** The user id with the 8-character IM prefix in front. */
    public String getLongLoginUserId() {
        return IMStore.USER_ID_PREFIX + userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isLoggedIn() {
        return IMStore.getInstance().isLoggedIn(userId);
    }

    public void logout(IWxCallback callback) {
        IMStore.getInstance().logout(userId);
        IMStore.Result.ok().deliverTo(callback);
    }

    public YWContactManager getContactManager() {
        return contactManager;
    }
}
