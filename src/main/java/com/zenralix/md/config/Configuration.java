/*
 * Static read-only accessors. Three pass through values held in ConfigValues. The others return
 * fixed strings: a root package name, a service class name and two share-proxy names.
 */
package com.zenralix.md.config;

import com.zenralix.doubleagent.ConfigValues;

import java.util.Map;
import java.util.Set;

public class Configuration {
    public static boolean manageNotifications() {
        return ConfigValues.MANAGE_NOTIFICATIONS;
    }

    public static Map<String, Integer> getHotShareApps() {
        return ConfigValues.HOT_SHARE_APPS;
    }

    public static Set<String> getShareMediaTypes() {
        return ConfigValues.SHARE_MEDIA_TYPES;
    }

    public static String getPhantomRoot() {
        return "com.phantom";
    }

    public static String getPhantomService() {
        return "com.phantom.PhantomService";
    }

    public static String getRemainShareProxy() {
        return "parallel.share_remain.apps";
    }

    /**
     * The remain-share proxy name returned above begins with this same prefix.
     */
    public static String getShareProxyPrefix() {
        return "parallel.share_";
    }
}
