/*
 * Static wrappers over DAUtils. The one-argument isGmsSupport calls DAUtils' one-argument form
 * directly instead of the two-argument overload with a default flag.
 */
package com.zenralix.md.config;

import android.content.Context;

import com.zenralix.doubleagent.DAUtils;

public class LBEUtils {
    public static final boolean isGmsSupport(Context context) {
        return DAUtils.isGmsSupported(context);
    }

    public static final boolean isGmsSupport(Context context, boolean asHost) {
        return DAUtils.isGmsSupported(context, asHost);
    }

    public static String getProcessName(String packageName, String processName) {
        return DAUtils.getProcessName(packageName, processName);
    }

    public static boolean isX86Abi() {
        return DAUtils.isX86Abi();
    }

}
