/*
 * Holds the same query and type constants as DAPackageParser and the same static parsePackageInfo.
 * That method also forwards every argument to PackageParser.parsePackageInfo unchanged, and the
 * caller must cast its untyped Object result.
 */
package com.zenralix.md.service;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenralix.doubleagent.service.parser.PackageParser;

public class DAPackageParserCacheManager {
    public static final int QUERY_ACTIVITY = 1;
    public static final int QUERY_APP_METAINFO = 2;

    public static final int TYPE_MERGE = 1;
    public static final int TYPE_PHONE_APP = 2;
    public static final int TYPE_PLUGIN_APP = 3;

    public static Object parsePackageInfo(PackageManager pm, String packageName, ApplicationInfo appInfo, int parsingType, int expectedType) {
        return PackageParser.parsePackageInfo(pm,packageName,appInfo,parsingType,expectedType);
    }
}
