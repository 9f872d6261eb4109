// Stand-in for part of the Alibaba OpenIM SDK: the contact manager behind YWIMCore.getContactManager();
// answers from the in-process IM store.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.IMStore;

public class YWContactManager {
    private final String appKey;

    public YWContactManager(String appKey) {
        this.appKey = appKey;
    }

    /** The contact with this user id, or null for an empty id. */
    public IYWContact getWXIMContact(String userId) {
        return IMStore.getInstance().getContact(userId, appKey);
    }
}
