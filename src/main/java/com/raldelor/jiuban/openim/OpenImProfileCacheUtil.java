/*
 * Wraps the SDK's IMProfileCacheUtil and reaches its non-public getProfileInfos(List, String)
 * through reflection. setProfileCacheUtil must run before any lookup, and
 * OpenImHelper.getProfileCacheUtil calls it on every call. Without a wrapped cache or the
 * reflected method, lookups return null and clearCache does nothing.
 */
package com.raldelor.jiuban.openim;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.gingko.presenter.contact.IMProfileCacheUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OpenImProfileCacheUtil {

    private IMProfileCacheUtil mProfileCacheUtil;
    /**
     * Looked up in setProfileCacheUtil; getDeclaredMethod searches only the cache's own runtime
     * class, not its superclasses.
     */
    private Method mGetProfileInfos;

    public void setProfileCacheUtil(IMProfileCacheUtil util) {
        mProfileCacheUtil = util;

        if (mProfileCacheUtil != null) {
            try {
                Class<?> clazz = mProfileCacheUtil.getClass();
                mGetProfileInfos = clazz.getDeclaredMethod("getProfileInfos", List.class, String.class);
                if (mGetProfileInfos != null) {
                    mGetProfileInfos.setAccessible(true);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearCache(String uid, String appKey) {
        if (mProfileCacheUtil != null) {
            mProfileCacheUtil.clearCache(uid, appKey);
        }
    }

    public YWProfileInfo getProfileInfo(String uid, String appKey) {
        // Wraps the single uid in a list; the result is the first profile returned, or null when
        // the list is null or empty.
        List<String> ids = new ArrayList<>();
        ids.add(uid);

        List<YWProfileInfo> profiles = getProfileInfos(ids, appKey);
        if (profiles != null && !profiles.isEmpty()) {
            return profiles.get(0);
        }

        return null;
    }

    public List<YWProfileInfo> getProfileInfos(List<String> profileInfoIds, String appKey) {
        List<YWProfileInfo> profileInfos = null;

        if (mGetProfileInfos != null && mProfileCacheUtil != null) {
            try {
                // Unchecked cast of the reflective result; access and invocation failures are
                // printed and leave the result null.
                profileInfos = (List<YWProfileInfo>) mGetProfileInfos.invoke(mProfileCacheUtil, profileInfoIds, appKey);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return profileInfos;
    }
}
