// Stand-in for part of the Alibaba OpenIM SDK (wxlib SysUtil): remembers the Application and
// answers the process questions the app asks before initialising IM. This stand-in runs no
// separate TCMS push process, so only the main process exists.
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class SysUtil {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /** The push service process name is "<package>:TcmsService"; true only inside that process. */
    public static boolean isTCMSServiceProcess(Context context) {
        String name = currentProcessName(context);
        return name != null && name.endsWith(":TcmsService");
    }

    /** True when the current process name equals the package name (or cannot be told). */
    public static boolean isMainProcess() {
        if (sApplication == null) {
            return true;
        }
        String name = currentProcessName(sApplication);
        return name == null || name.equals(sApplication.getPackageName());
    }

    private static String currentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list == null) {
                return null;
            }
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            // process list unavailable: treat as unknown
        }
        return null;
    }
}
