/*
 * Base class for a theme. onEnable takes a user id and package name and returns one of the status
 * codes, SUCCESS by default. attachContext stores the target's resources, the theme context and a
 * root directory for the final getters, which return null before it runs.
 */
package com.zenralix.md.plugin;

import android.content.Context;
import android.content.res.Resources;

public class DATheme {
    public static final int SUCCESS = 0;
    /**
     * Every error code is negative and distinct, with SUCCESS as zero, so a result below zero
     * marks any failure.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_THEME_NOT_FOUND = -2;
    public static final int ERROR_TARGET_NOT_THEMED = -3;
    public static final int ERROR_TARGET_NOT_FOUND = -4;
    public static final int ERROR_USER_NOT_FOUND = -5;
    public static final int ERROR_TARGET_VERSION_ERR = -6;

    private Resources targetResources;
    private Context themeContext;
    private String rootDir;

    public int onEnable(int userId, String packageName) {
        return SUCCESS;
    }

    public final void attachContext(Resources resources, Context context, String rootDir) {
        this.targetResources = resources;
        this.themeContext = context;
        this.rootDir = rootDir;
    }

    public final Context getThemeContext() {
        return this.themeContext;
    }

    public final Resources getTargetResources() {
        return targetResources;
    }

    public final String getRootDir() {
        return this.rootDir;
    }
}
