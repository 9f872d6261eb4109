// Stand-in for part of the Alibaba OpenIM SDK: cache of smiley images handed to notification hooks.
// This stand-in has no smiley images, so the cache holds whatever was put in it.
package com.alibaba.mobileim.utility;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class IMSmilyCache {
    private static final IMSmilyCache INSTANCE = new IMSmilyCache();
    private final Map<String, Drawable> cache = new HashMap<String, Drawable>();

    public static IMSmilyCache getInstance() {
        return INSTANCE;
    }

    public synchronized Drawable get(String key) {
        return cache.get(key);
    }

    public synchronized void put(String key, Drawable drawable) {
        cache.put(key, drawable);
    }
}
