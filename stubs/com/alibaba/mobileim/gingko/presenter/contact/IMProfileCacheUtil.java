// Stand-in for part of the Alibaba OpenIM SDK: the profile cache of one contact service. Profiles are
// read from the in-process IM store on first use and kept until clearCache.
package com.alibaba.mobileim.gingko.presenter.contact;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMProfileCacheUtil {
    private final Map<String, YWProfileInfo> cache = new HashMap<String, YWProfileInfo>();

    private static String key(String userId, String appKey) {
        return (appKey == null ? "" : appKey) + "/" + userId;
    }

    public synchronized void clearCache(String userId, String appKey) {
        cache.remove(key(userId, appKey));
    }

    public synchronized void clearAll() {
        cache.clear();
    }

    /**
     * Profiles for the given ids, in the same order; ids without a stored profile are left out.
     * Called by the app through reflection.
     */
    public synchronized List<YWProfileInfo> getProfileInfos(List<String> userIds, String appKey) {
        List<YWProfileInfo> result = new ArrayList<YWProfileInfo>();
        if (userIds == null) {
            return result;
        }
        for (String uid : userIds) {
            if (uid == null) {
                continue;
            }
            String k = key(uid, appKey);
            YWProfileInfo info = cache.get(k);
            if (info == null) {
                info = IMStore.getInstance().getProfileInfo(uid);
                if (info != null) {
                    cache.put(k, info);
                }
            }
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }
}
