// Stand-in for part of the Alibaba OpenIM SDK: the contact service of one kit. Profiles come from the
// app's profile callbacks when they answer, else from the in-process IM store. The profile
// cache lives in the field "profileCacheUtil" (the app reaches it by reflection).
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.gingko.presenter.contact.IMProfileCacheUtil;

import java.util.HashMap;
import java.util.Map;

public class YWContactServiceImpl implements IYWContactService {
    private static final Map<String, YWContactServiceImpl> BY_NAME = new HashMap<String, YWContactServiceImpl>();

    private final String userId;
    private final String appKey;
    private final IMProfileCacheUtil profileCacheUtil = new IMProfileCacheUtil();
    private volatile IYWContactHeadClickListener headClickListener;
    private volatile IYWCrossContactProfileCallback crossProfileCallback;
    private volatile IYWContactProfileCallback profileCallback;

    public YWContactServiceImpl(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        synchronized (BY_NAME) {
            BY_NAME.put(toString(), this);
        }
    }

    /** The service whose toString() is name (screens get it passed as text), or null. */
    public static YWContactServiceImpl findByName(String name) {
        synchronized (BY_NAME) {
            return name == null ? null : BY_NAME.get(name);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public void notifyContactProfileUpdate() {
        profileCacheUtil.clearAll();
        IMStore.getInstance().notifyProfilesChanged();
    }

    @Override
    public IYWContact getContactProfileInfo(String uid, String key) {
        IYWCrossContactProfileCallback cross = crossProfileCallback;
        if (cross != null) {
            IYWContact c = cross.onFetchContactInfo(uid, key);
            if (c != null) {
                return c;
            }
        }
        IYWContactProfileCallback same = profileCallback;
        if (same != null) {
            IYWContact c = same.onFetchContactInfo(uid);
            if (c != null) {
                return c;
            }
        }
        return IMStore.getInstance().getContact(uid, key != null ? key : appKey);
    }

    @Override
    public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        headClickListener = listener;
    }

    @Override
    public IYWContactHeadClickListener getContactHeadClickListener() {
        return headClickListener;
    }

    @Override
    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        crossProfileCallback = callback;
    }

    @Override
    public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
        return crossProfileCallback;
    }

    @Override
    public void setContactProfileCallback(IYWContactProfileCallback callback) {
        profileCallback = callback;
    }

    @Override
    public IYWContactProfileCallback getContactProfileCallback() {
        return profileCallback;
    }
}
