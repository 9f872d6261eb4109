// Stand-in for part of the Alibaba OpenIM SDK: one member of a tribe (snapshot at the time of the query).
package com.alibaba.mobileim.gingko.model.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.contact.IYWContact;

import java.io.Serializable;

public class YWTribeMember implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long tribeId;
    private final String userId;
    private final String appKey;
    private final int tribeRole;
    private final String tribeNick;

    public YWTribeMember(long tribeId, String userId, String appKey, int tribeRole, String tribeNick) {
        this.tribeId = tribeId;
        this.userId = userId;
        this.appKey = appKey;
        this.tribeRole = tribeRole;
        this.tribeNick = tribeNick;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** 1 host, 2 manager, 4 ordinary member. */
    public int getTribeRole() {
        return tribeRole;
    }

    public String getTribeNick() {
        return tribeNick;
    }

    /**
     * Name to show for this member. With preferProfileName false the tribe nick wins, else the
     * profile name; either falls back to the other and finally to the user id.
     */
    public String getTribeMemberShowName(boolean preferProfileName) {
        IYWContact contact = IMStore.getInstance().getContact(userId, appKey);
        String profileName = contact != null ? contact.getShowName() : null;
        String first = preferProfileName ? profileName : tribeNick;
        String second = preferProfileName ? tribeNick : profileName;
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        if (!TextUtils.isEmpty(second)) {
            return second;
        }
        return userId;
    }

    @Override
    public String toString() {
        return "YWTribeMember{" + userId + ",role=" + tribeRole + "}";
    }
}
