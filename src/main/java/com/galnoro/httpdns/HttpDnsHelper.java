package com.galnoro.httpdns;

import android.content.Context;

import com.galnoro.common.commonUtils.log.Logger;

/**
 * Host to IP resolution over HTTPDNS. No HTTPDNS service is configured for this build, so no
 * address is ever known and callers connect to the host name through the system resolver.
 */
public class HttpDnsHelper {
    private static final String TAG = "HttpDnsHelper";
    private static Context sContext;

    public static void initHttpDns(Context context) {
        sContext = context.getApplicationContext();
        Logger.info(TAG, "no HTTPDNS service configured; host names are resolved by the system");
    }

    /** The cached IP of host, or null when none is known (then the host name itself is used). */
    public static String getIpsByHostAsync(String host) {
        return null;
    }
}
