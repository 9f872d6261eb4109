/*
 * Static facade that forwards every call unchanged to IntentHelper. It covers building proxy
 * intents for shortcuts, broadcasts, pending intents, activities and services. It also covers
 * getting a pid from a package name, creating or naming a process by id, rewriting protected
 * actions, and setting or reading a share flag on an intent. Only isolatedProcess changes name on
 * the way, calling IntentHelper.isIsolatedProcess.
 */
package com.zenralix.md.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;

import com.zenralix.doubleagent.IntentHelper;

public class IntentMaker {

    /**
     * Four distinct kinds of intent sender, numbered one to four; none uses zero.
     */
    public static final int INTENT_SENDER_BROADCAST = 1;
    public static final int INTENT_SENDER_ACTIVITY = 2;
    public static final int INTENT_SENDER_ACTIVITY_RESULT = 3;
    public static final int INTENT_SENDER_SERVICE = 4;

    public static Intent createShortcutProxyIntent(int userHandle, Intent intent) {
        return IntentHelper.createShortcutProxyIntent(userHandle, intent);
    }

    public static Intent createStaticBroadcastProxyIntent(int userHandle, ComponentName component, Intent intent) {
        return IntentHelper.createStaticBroadcastProxyIntent(userHandle, component, intent);
    }

    public static Intent createRegisteredBroadcastProxyIntent(int userHandle, String packageName, String action, Intent queuedIntent) {
        return IntentHelper.createRegisteredBroadcastProxyIntent(userHandle, packageName, action, queuedIntent);
    }

    /**
     * The class loader is handed on with the queued intent, and the merged intent comes back from
     * IntentHelper.
     */
    public static Intent mergeExtrasForPendingIntent(Intent queuedIntent, ClassLoader classLoader) {
        return IntentHelper.mergeExtrasForPendingIntent(queuedIntent, classLoader);
    }

    public static Intent createPendingIntentProxyIntent(int userHandle, int type, Intent queuedIntent, String targetPackage) {
        return IntentHelper.createPendingIntentProxyIntent(userHandle, type, queuedIntent, targetPackage);
    }

    /**
     * All ten arguments are passed in the same order, so any change to IntentHelper's signature
     * must be mirrored here.
     */
    public static Intent createActivityProxyIntent(int pid, int userHandle, Intent intent, String targetPackage, String resultWho, ActivityInfo info, String resolvedType, Intent queuedIntent, boolean activityResult, int requestCode) {
        return IntentHelper.createActivityProxyIntent(pid, userHandle, intent, targetPackage, resultWho, info, resolvedType, queuedIntent, activityResult, requestCode);
    }

    /**
     * Returns an int pid that IntentHelper derives from the given package name; the service
     * variant below works the same way for service names.
     */
    public static int getPidFromProxyActivity(String packageName) {
        return IntentHelper.getPidFromProxyActivity(packageName);
    }

    /**
     * Goes the other way from the lookups around it, turning a pid into a provider authority
     * string.
     */
    public static String createProxyProviderAuthority(int pid) {
        return IntentHelper.createProxyProviderAuthority(pid);
    }

    public static int getPidFromProxyService(String packageName) {
        return IntentHelper.getPidFromProxyService(packageName);
    }

    public static Intent createServiceProxyIntent(int userHandle, int pid, Intent intent, ServiceInfo info) {
        return IntentHelper.createServiceProxyIntent(userHandle, pid, intent, info);
    }

    public static Intent createPersistentProcessIntent(int userHandle) {
        return IntentHelper.createPersistentProcessIntent(userHandle);
    }

    /**
     * Same argument order as IntentHelper, with the process id before the user id, which is the
     * reverse of createServiceProxyIntent above.
     */
    public static Intent createBindServiceProxyIntent(int processId, int userId, Intent targetIntent, ServiceInfo info, int flags) {
        return IntentHelper.createBindServiceProxyIntent(processId, userId, targetIntent, info, flags);
    }

    /**
     * Returns IntentHelper's boolean result unchanged.
     */
    public static boolean createProcess(Context context, int processId) {
        return IntentHelper.createProcess(context, processId);
    }

    public static String getProcessName(Context context, int processId) {
        return IntentHelper.getProcessName(context, processId);
    }

    public static boolean isHostedPackage(String packageName) {
        return IntentHelper.isHostedPackage(packageName);
    }

    public static boolean isolatedProcess(ServiceInfo info) {
        return IntentHelper.isIsolatedProcess(info);
    }

    /**
     * Modifies the given intent in place and returns nothing. createProtectedAction, by contrast,
     * maps a bare action string to a new string.
     */
    public static void restoreProtectedAction(Intent intent) {
        IntentHelper.restoreProtectedAction(intent);
    }

    public static String createProtectedAction(String action) {
        return IntentHelper.createProtectedAction(action);
    }

    /**
     * Marks the intent in place. decodeShareInnerFlag reads that mark back as a boolean.
     */
    public static void createShareInnerFlag(Intent intent) {
        IntentHelper.createShareInnerFlag(intent);
    }

    public static boolean decodeShareInnerFlag(Intent intent) {
        return IntentHelper.decodeShareInnerFlag(intent);
    }
}
