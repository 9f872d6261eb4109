// Stand-in for RongCloud IMKit's user-info cache: keeps io.rong.imlib.model.UserInfo by user id
// in memory. A miss asks the app's RongIM.UserInfoProvider (at most every 30 s per id, since the
// app's provider answers later through RongIM.refreshUserInfoCache); change listeners let the
// conversation screens redraw names.
package io.rong.imkit.userInfoCache;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {

    private static final long ASK_INTERVAL_MS = 30000;
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<>();
    private final Map<String, Long> lastAsked = new HashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RongIM.UserInfoProvider provider;
    private boolean cacheProviderAnswers = true;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cacheProviderAnswers) {
        synchronized (this) {
            this.provider = provider;
            this.cacheProviderAnswers = cacheProviderAnswers;
            lastAsked.clear();
        }
    }

    /** Cached info for userId; on a miss the provider is asked and its answer (may be null) returned. */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        RongIM.UserInfoProvider p;
        synchronized (this) {
            UserInfo cached = cache.get(userId);
            if (cached != null) {
                return cached;
            }
            p = provider;
            Long last = lastAsked.get(userId);
            long now = System.currentTimeMillis();
            if (p == null || (last != null && now - last < ASK_INTERVAL_MS)) {
                return null;
            }
            lastAsked.put(userId, now);
        }
        UserInfo answer = p.getUserInfo(userId);
        if (answer != null) {
            synchronized (this) {
                if (cacheProviderAnswers) {
                    cache.put(userId, answer);
                }
            }
        }
        return answer;
    }

    /** Stores info (replacing any older entry) and tells the listeners. */
    public void setUserInfo(UserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        synchronized (this) {
            cache.put(info.getUserId(), info);
            lastAsked.remove(info.getUserId());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : listeners) {
                    r.run();
                }
            }
        });
    }

    public void addChangeListener(Runnable listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
