/*
 * Works out which of the app's processes is running and caches the answer in two static flags. A
 * name containing :worker marks the worker process, a non-empty name without a colon marks the
 * main UI process, and any other name leaves both flags false. init must run before IsUIProcess or
 * IsWorkerProcess, which only read the flags, and SetWorkerProcess can force the worker state
 * afterwards. The name comes from the running-process list, with /proc as a fallback.
 */
package com.lantevik.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

public class RuntimeCheck
{
    private static String ASSIST_SERVICE_PROCESSNAME = ":worker";
    private static boolean s_bIsUiProcess = false;
    private static boolean s_bIsWorkerProcess = false;

    public static void init(Context ctx)
    {

        try
        {
            // If no name is found, doInit receives null and throws; the catch here leaves both
            // flags false.
            doInit(RuntimeCheck.getProcessName(ctx));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private static void doInit(String processName)
    {
        // The worker test runs first, so a worker name is never classed as UI.
        if (processName.contains(ASSIST_SERVICE_PROCESSNAME))
        {
            s_bIsWorkerProcess = true;
        }
        else if (isUIProcess(processName))
        {
            s_bIsUiProcess = true;
        }

    }

    private static boolean isUIProcess(String processName)
    {

        // Secondary processes are named package:suffix, so only the default process has no colon.
        // Example: com.x is UI, com.x:worker is worker, and com.x:push is neither.
        if ((!TextUtils.isEmpty(processName)) && !processName.contains(":"))
            return true;
        else
            return false;
    }

    public static void SetWorkerProcess()
    {
        s_bIsUiProcess = false;
        s_bIsWorkerProcess = true;
    }

    public static boolean IsUIProcess()
    {
        return s_bIsUiProcess;
    }

    public static boolean IsWorkerProcess()
    {
        return s_bIsWorkerProcess;
    }

    public static String getProcessName(final Context ctx)
    {

        int nCount = 0;

        while (true)
        {
            String process = getProcessNameImpl(ctx);

            if (!TextUtils.isEmpty(process))
                return process;
            else
            {
                // nCount is compared before it increments, so the lookup runs up to four times
                // (counts 0 to 3) before giving up with null.
                if (nCount++ >= 3)
                    break;
            }
        }

        return null;
    }

    // 读取/proc/<pid>/cmdline获取进程名
    private static String getProcessName(int pid)
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline holds NUL-separated arguments. readLine takes the content up to any line
            // break, and trim strips trailing NUL bytes because they fall below the space
            // character.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName))
            {
                processName = processName.trim();
            }
            return processName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException closeException)
            {
                closeException.printStackTrace();
            }
        }

        return null;
    }

    private static String getProcessNameImpl(Context ctx)
    {
        int pid;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningAppProcesses() != null)
        {
            pid = android.os.Process.myPid();
            Iterator processIterator = activityManager.getRunningAppProcesses().iterator();

            while (processIterator.hasNext())
            {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) processIterator.next();
                // Matches this process's pid and returns the first matching entry that has a
                // non-empty name.
                if (info.pid == pid && !TextUtils.isEmpty(info.processName))
                {
                    return info.processName;
                }
            }
        }

        // 回退到读取/proc，且进程名需属于当前app
        pid = android.os.Process.myPid();
        String procName = getProcessName(pid);
        // The /proc name is accepted only if it contains the app's package name, so an unrelated
        // or empty value yields null.
        return !TextUtils.isEmpty(procName) && procName.contains(ctx.getPackageName()) ? procName : null;
    }

}
