/*
 * Sets up crash reporting through AliHaAdapter and adds two helpers: one finds the current process
 * name by its pid, and one tags reports with a numeric user id. initCrash configures and starts
 * the adapter singleton, and setUserId later passes the id to that same instance.
 */
package com.galnoro.crash;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.galnoro.util.ToolUtil;

import java.util.List;

public class CrashHelper {
    public static void initCrash(Application application, String version) {
        AliHaConfig config = new AliHaConfig();
        // The key, secret and channel are read through ToolUtil.getMetaData under these meta-data
        // names. The version is the only value that comes from the caller.
        config.appKey = ToolUtil.getMetaData(application.getApplicationContext(), "com.alibaba.app.appkey");
        config.appVersion = version;
        config.appSecret = ToolUtil.getMetaData(application.getApplicationContext(), "com.alibaba.app.appsecret");
        config.channel = ToolUtil.getMetaData(application.getApplicationContext(), "ALIYUN_MAN_CHANNEL");
        config.application = application;
        config.context = application.getApplicationContext();
        config.isAliyunos = false;// 是否是AliyunOS

        // The crash reporter plugin is added to the adapter before start is called with the filled
        // config.
        AliHaAdapter.getInstance().addPlugin(Plugin.crashreporter);
        AliHaAdapter.getInstance().start(config);// 启动
    }

    public static String getProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

        // Compares the calling process's pid with the running process list and returns the first
        // name that matches. If no entry has that pid, the method returns null.
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static void setUserId(int userId) {
        // The numeric id is sent as its decimal string through the user-nick field, so 42 becomes
        // "42".
        AliHaAdapter.getInstance().updateUserNick(String.valueOf(userId));
    }

}
