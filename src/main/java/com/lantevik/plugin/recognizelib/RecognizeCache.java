package com.lantevik.plugin.recognizelib;

import java.util.HashMap;
import java.util.Map;

/**
 * This is class for caching recognize results per screenshot
 */
public class RecognizeCache {
    /**
     * imgIndex is the screenshot id the result came from; count is the number of hits since the
     * last update.
     */
    public class CacheItem {
        public int imgIndex;
        public int count;
        public long last_time;
        public Object result;
    }

    private Map<String, CacheItem> mRecognizeMap = new HashMap<>();

    private static final class SingletonHolder {
        private static final RecognizeCache INSTANCE = new RecognizeCache();
    }

    public static RecognizeCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public CacheItem find(String key) {
        return mRecognizeMap.get(key);
    }

    /**
     * Updates an existing item in place, so references from earlier find() calls see new values.
     * Entries are never evicted.
     */
    public void update(String key, int value, Object result) {
        CacheItem item = find(key);
        if (item == null) {
            item = new CacheItem();
        }

        item.imgIndex = value;
        item.count = 0;
        item.last_time = System.currentTimeMillis();
        item.result = result;

        mRecognizeMap.put(key, item);
    }
}
