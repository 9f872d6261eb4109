package com.raldelor.jiuban.ui.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells which vendor system the phone runs, from the Build fields (manufacturer, brand,
 * display id). Vendor systems bring their own overlay and auto-start permission screens.
 */
public class RomUtils {

    private RomUtils() {
    }

    private static boolean vendorIs(String... names) {
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.US);
    }

    /** Xiaomi phones (MIUI). */
    public static boolean checkIsMiuiRom() {
        return vendorIs("xiaomi", "redmi");
    }

    /** vivo phones (Funtouch OS). */
    public static boolean checkIsVivoRom() {
        return vendorIs("vivo");
    }

    /** Huawei and Honor phones (EMUI). */
    public static boolean checkIsHuaweiRom() {
        return vendorIs("huawei", "honor");
    }

    /** OPPO phones (ColorOS). */
    public static boolean checkIsOppoRom() {
        return vendorIs("oppo");
    }

    /** Meizu phones (Flyme). */
    public static boolean checkIsMeizuRom() {
        return vendorIs("meizu") || lower(Build.DISPLAY).contains("flyme");
    }

    /** Meizu MX series, whose security centre differs from the other Meizu phones. */
    public static boolean checkIsMeizuMxRom() {
        return checkIsMeizuRom() && !TextUtils.isEmpty(Build.MODEL)
                && lower(Build.MODEL).startsWith("mx");
    }

    /** Gionee phones (Amigo OS). */
    public static boolean checkIsAmigoRom() {
        return vendorIs("gionee", "amigo");
    }
}
