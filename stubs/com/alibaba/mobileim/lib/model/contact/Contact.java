// Stand-in for part of the Alibaba OpenIM SDK: a plain contact value (user id, app key, show name, avatar).
package com.alibaba.mobileim.lib.model.contact;

import com.alibaba.mobileim.contact.IYWContact;

import java.io.Serializable;

public class Contact implements IYWContact, Serializable {
    private static final long serialVersionUID = 1L;

    private final String userId;
    private final String appKey;
    private final String showName;
    private final String avatarPath;

    public Contact(String userId, String appKey, String showName, String avatarPath) {
        this.userId = userId;
        this.appKey = appKey;
        this.showName = showName;
        this.avatarPath = avatarPath;
    }

    @Override
    public String getShowName() {
        return showName;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }

    @Override
    public String toString() {
        return "Contact{" + userId + "," + showName + "}";
    }
}
