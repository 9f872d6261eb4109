/*
 * Holds package and class name constants and exposes WhiteListConfig's collections through fields
 * of the same names. The core-app check is delegated to WhiteListConfig.
 */
package com.zenralix.md.config;

import com.zenralix.doubleagent.WhiteListConfig;

import java.util.Map;
import java.util.Set;

public class WhiteLists {
    /**
     * Static final string literals are compile-time constants, so code using them gets the value
     * inlined when it is compiled.
     */
    public static final String CHOOSE_ACCOUNT_ACTIVITY = "android.accounts.ChooseTypeAndAccountActivity";
    public static final String GMS = "com.google.android.gms";
    public static final String GMS_ANDROID_WEAR_PKG = "com.google.android.wearable.app";
    public static final String GMS_ANDROID_WEAR_PKG_CN = "com.google.android.wearable.app.cn";
    public static final String GOOGLE_SHARE_UID = "com.google.uid.shared";
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String GMS_VENDING = "com.android.vending";
    /**
     * These fields are non-final and hold the same collection references as WhiteListConfig.
     * Changes made through either side are seen by both. Reassigning a field here leaves
     * WhiteListConfig's field untouched.
     */
    public static Map<String, Boolean> WHITE_LIST_APPS = WhiteListConfig.WHITE_LIST_APPS;
    public static Set<String> FULL_REDIRECTIONS = WhiteListConfig.FULL_REDIRECTIONS;
    public static Set<String> FORGE_UID_GROUPS = WhiteListConfig.FORGE_UID_GROUPS;
    public static Set<String> NOTIFICATION_FIXBG_WHITE_LIST = WhiteListConfig.NOTIFICATION_FIXBG_WHITE_LIST;
    public static Set<String> SYSTEM_BROADCAST_WAKEUP_APPS = WhiteListConfig.SYSTEM_BROADCAST_WAKEUP_APPS;
    public static Set<String> GMS_FG_PKG_LIST = WhiteListConfig.GMS_FG_PKG_LIST;
    public static Set<String> GMS_BG_PKG_LIST = WhiteListConfig.GMS_BG_PKG_LIST;
    public static Set<String> GMS_PKG_LIST = WhiteListConfig.GMS_PKG_LIST;
    public static Set<String> SYSTEM_PROTECT_BROADCAST_ACTIONS = WhiteListConfig.SYSTEM_PROTECT_BROADCAST_ACTIONS;

    /**
     * Passes the package name straight to WhiteListConfig.
     */
    public static boolean isCoreApp(String packageName) {
        return WhiteListConfig.isCoreApp(packageName);
    }
}
