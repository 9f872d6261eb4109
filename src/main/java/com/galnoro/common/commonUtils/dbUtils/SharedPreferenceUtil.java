package com.galnoro.common.commonUtils.dbUtils;

import android.content.Context;

/**
 * String values in a named preferences file.
 */
public class SharedPreferenceUtil {

    /** Returns "" when the key is missing. */
    public static String getString(String prefName, Context context, String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(String prefName, Context context, String key, String value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
