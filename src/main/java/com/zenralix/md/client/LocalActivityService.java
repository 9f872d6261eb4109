/*
 * Front for ActivityServiceClient covering activities, services, broadcasts, content providers,
 * pending intents, notifications, jobs, settings values and processes. A lazily created singleton
 * forwards nearly every call unchanged to the client fetched in its constructor and returns the
 * client's result. A few methods adapt types on the way: the callback registrations pass an
 * ActivityCallback's transport instead of the callback, and the notification lookups wrap the
 * client's records with DANotificationRecord.create. createIconBitmap and getUIHandler are static
 * and call ActivityServiceClient directly, so they need no instance.
 */
package com.zenralix.md.client;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IServiceConnection;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import com.zenralix.doubleagent.client.ActivityServiceClient;
import com.zenralix.md.service.DANotificationRecord;

import java.util.List;

@SuppressWarnings("unused")
public class LocalActivityService {
    private static LocalActivityService instance;
    /**
     * Fetched once in the constructor and shared by all instance methods.
     */
    private ActivityServiceClient service;

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static LocalActivityService getInstance() {
        if (instance == null) {
            instance = new LocalActivityService();
        }
        return instance;
    }

    private LocalActivityService() {
        service = ActivityServiceClient.getInstance();
    }

    public Application getInitialApplication() {
        return service.getInitialApplication();
    }

    public boolean setActivityThreadHandlerCallback() {
        return service.setActivityThreadHandlerCallback();
    }

    public void hookExistingContentProviders(Context context) {
        service.hookExistingContentProviders(context);
    }

    /**
     * The auto-terminate token is passed to the client unchanged alongside the component to
     * create.
     */
    public Service createService(ComponentName componentName, IBinder autoTerminateToken) {
        return service.createService(componentName, autoTerminateToken);
    }

    public Application makeApplication(String packageName) {
        return service.makeApplication(packageName);
    }

    public int getServiceSerial(int uid, String packageName, String serviceName, String processName) {
        return service.getServiceSerial(uid, packageName, serviceName, processName);
    }

    public boolean canReceiveBroadcast(Intent intent) {
        return service.canReceiveBroadcast(intent);
    }

    /**
     * Returns an Intent from the client, while startActivityInCurrentProcess below returns only a
     * boolean.
     */
    public Intent startActivity(IBinder caller, Intent intent, ActivityInfo activityProxy,
                                Bundle options, int userId) {
        return service.startActivity(caller, intent, activityProxy, options, userId);
    }

    /**
     * Both arrays reach the client exactly as given, with no length check here.
     */
    public Intent[] startActivities(IBinder caller, Intent[] intents, ActivityInfo[] activityProxies, Bundle options) {
        return service.startActivities(caller, intents, activityProxies, options);
    }

    /**
     * Registers the callback's transport, not the callback; because getTransport returns the same
     * object each time, unregistering with the same ActivityCallback passes the identical
     * transport.
     */
    public void registerApplicationCallback(ActivityCallback activityCallback) {
        service.registerApplicationCallback(activityCallback.getTransport());
    }

    public void unregisterApplicationCallback(ActivityCallback activityCallback) {
        service.unregisterApplicationCallback(activityCallback.getTransport());
    }

    public void sendNewIntentInCurrentProcess(String packageName, IBinder token, Intent intent) {
        service.sendNewIntentInCurrentProcess(packageName, token, intent);
    }

    public boolean startActivitiesInCurrentProcess(IBinder caller, Intent[] intents, Bundle options) {
        return service.startActivitiesInCurrentProcess(caller, intents, options);
    }

    public boolean startActivityInCurrentProcess(IBinder caller, Intent intent, Bundle options) {
        return service.startActivityInCurrentProcess(caller, intent, options);
    }

    public boolean stopService(String packageName, ComponentName component, int taskId) {
        return service.stopService(packageName, component, taskId);
    }

    public IInterface getContentProvider(ProviderInfo info) {
        return service.getContentProvider(info);
    }

    /**
     * Static: works without an instance and goes straight to ActivityServiceClient.
     */
    public static Bitmap createIconBitmap(Drawable drawable, Context context) {
        return ActivityServiceClient.createIconBitmap(drawable, context);
    }

    public IBinder getContentProviderInCurrentProcess(ProviderInfo info) {
        return service.getContentProviderInCurrentProcess(info);
    }

    public void reportFirstActivity(ComponentName caller) {
        service.reportFirstActivity(caller);
    }

    public void reportBadgerPackage(int userId, String packageName, String className, int count){
        service.reportBadgerPackage(userId, packageName, className, count);
    }

    public String[] getPidPackages(int pid) {
        return service.getPidPackages(pid);
    }

    public Intent fixShortcutIntent(Intent intent) {
        return service.fixShortcutIntent(intent);
    }

    public List<ActivityManager.RecentTaskInfo> getRecentTasks(int maxNum, int flags) {
        return service.getRecentTasks(maxNum, flags);
    }

    public List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
        return service.getRunningServices(maxNum);
    }

    public int getActivityThemeId(int passType, IBinder caller, int type, boolean hasWindows) {
        return service.getActivityThemeId(passType, caller, type, hasWindows);
    }

    public void finishActivityInCurrentProcess(IBinder token) {
        service.finishActivityInCurrentProcess(token);
    }

    public int getShortCutBorderId() {
        return service.getShortCutBorderId();
    }

    public void reportAppCrash(String packageName, String className, int subPid) {
        service.reportAppCrash(packageName, className, subPid);
    }

    public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        return service.getRunningTasks(maxNum);
    }

    public void registerBroadcastReceiver(IBinder token, IntentFilter filter) {
        service.registerBroadcastReceiver(token, filter);
    }

    public void unregisterBroadcastReceiver(IBinder token) {
        service.unregisterBroadcastReceiver(token);
    }

    public Intent filterBroadcastIntents(String packageName, Intent intent) {
        return service.filterBroadcastIntents(packageName, intent);
    }

    public String getShareUid() {
        return service.getShareUid();
    }

    public void broadcastToSystem(Intent intent, String requiredPermission, boolean allowBackground, boolean ignoreTarget) {
        service.broadcastToSystem(intent, requiredPermission, allowBackground, ignoreTarget);
    }

    /**
     * All ten values are forwarded in the same order they are received.
     */
    public void reportActivityCreate(IBinder token, ComponentName component, int taskId, int orientation, String activityClassName, String launchedFromPackage, int launchMode, Intent intent, int configChanges, int packageReferCount) {
        service.reportActivityCreate(token, component, taskId, orientation, activityClassName, launchedFromPackage, launchMode, intent, configChanges, packageReferCount);
    }

    /**
     * Resume and pause are reported by component, whereas destroy and finish below identify the
     * activity by its token.
     */
    public void reportActivityResume(ComponentName component) {
        service.reportActivityResume(component);
    }

    public void reportActivityPause(ComponentName component) {
        service.reportActivityPause(component);
    }

    public void reportActivityDestroy(IBinder token) {
        service.reportActivityDestroy(token);
    }

    public void reportActivityFinish(IBinder token) {
        service.reportActivityFinish(token);
    }

    public void unregisterReceiver(IInterface receiver) {
        service.unregisterReceiver(receiver);
    }

    public boolean registerReceiver(IInterface receiver, IntentFilter intentFilter) {
        return service.registerReceiver(receiver, intentFilter);
    }

    public int getNotificationIconOverride(String packageName) {
        return service.getNotificationIconOverride(packageName);
    }

    public void addServiceConnection(IServiceConnection conn, int flags, ComponentName component) {
        service.addServiceConnection(conn, flags, component);
    }

    public void removeServiceConnection(IServiceConnection conn) {
        service.removeServiceConnection(conn);
    }

    public void sendActivityResult(IBinder token, String who, int requestCode, int resultCode, Intent intent) {
        service.sendActivityResult(token, who, requestCode, resultCode, intent);
    }

    /**
     * Varargs: a call with no filters passes an empty array, which the client receives as is.
     */
    public boolean shouldFilterIntents(IntentFilter ... filters) {
        return service.shouldFilterIntents(filters);
    }

    public int checkPermission(String permission, int pid, int uid) {
        return service.checkPermission(permission, pid, uid);
    }

    public void startHiddenForegroundService(int uid) {
        service.startHiddenForegroundService(uid);
    }

    public void notifyServiceStopForeground(ComponentName cmp, boolean removeNotification) {
        service.notifyServiceStopForeground(cmp, removeNotification);
    }

    /**
     * Varargs: the download ids arrive at the client as one long array.
     */
    public void notifyDownloadRemoved(long... ids) {
        service.notifyDownloadRemoved(ids);
    }

    public void notifyDownloadStarted(long id, String uri, String mimeType) {
        service.notifyDownloadStarted(id, uri, mimeType);
    }

    /**
     * Keyed by uid, the same value given to startHiddenForegroundService above.
     */
    public PendingIntent getHiddenForegroundServiceIntent(int uid) {
        return service.getHiddenForegroundServiceIntent(uid);
    }

    public int getProcessVPid(String targetPkg, String processName, boolean create, String abi) {
        return service.getProcessVPid(targetPkg, processName, create, abi);
    }

    public Context getHostContext() {
        return service.getHostContext();
    }

    public void clearPendingIntentCache(IBinder token) {
        service.clearPendingIntentCache(token);
    }

    /**
     * Three overloads accept a token, a PendingIntent or an IntentSender; each passes its argument
     * to the matching client overload.
     */
    public int getPendingIntentType(IBinder token) {
        return service.getPendingIntentType(token);
    }

    public int getPendingIntentType(PendingIntent intent) {
        return service.getPendingIntentType(intent);
    }

    public int getPendingIntentType(IntentSender sender) {
        return service.getPendingIntentType(sender);
    }

    /**
     * The creator lookup has the same three overloads as getPendingIntentType.
     */
    public String getPendingIntentCreator(IBinder token) {
        return service.getPendingIntentCreator(token);
    }

    public String getPendingIntentCreator(IntentSender sender) {
        return service.getPendingIntentCreator(sender);
    }

    public String getPendingIntentCreator(PendingIntent intent) {
        return service.getPendingIntentCreator(intent);
    }

    /**
     * Cache entries are keyed by an IBinder; clearPendingIntentCache above takes the same kind of
     * key.
     */
    public void setPendingIntentCache(IBinder key, String creator, int type) {
        service.setPendingIntentCache(key, creator, type);
    }

    /**
     * Returns the client's nested ActivityRecord type as is, without wrapping.
     */
    public ActivityServiceClient.ActivityRecord getActivityRecord(IBinder token) {
        return service.getActivityRecord(token);
    }

    public String getSettingsProviderValue(int userId, String key) {
        return service.getSettingsProviderValue(userId, key);
    }

    public void putSettingsProviderValue(int userId, String key, String value) {
        service.putSettingsProviderValue(userId, key, value);
    }

    public void stopPhantomPackage(String packageName) {
        service.stopPhantomPackage(packageName);
    }

    public void startPhantomPackage(int userId, String packageName) {
        service.startPhantomPackage(userId, packageName);
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesss() {
        return service.getRunningAppProcesss();
    }

    public List<JobInfo> getAllPendingJobs() {
        return service.getAllPendingJobs();
    }

    /**
     * The int results of scheduleJob and cancelJob come straight from the client.
     */
    public int scheduleJob(JobInfo job) {
        return service.scheduleJob(job);
    }

    public int cancelJob(int jobId) {
        return service.cancelJob(jobId);
    }

    public void cancelJobs() {
        service.cancelJobs();
    }

    public PendingIntent createNotificationProxyIntent(String packageName, int tag, String id, PendingIntent target) {
        return service.createNotificationProxyIntent(packageName, tag, id, target);
    }

    public void clearNotifications(String packageName) {
        service.clearNotifications(packageName);
    }

    /**
     * Wraps the client's record in this package's DANotificationRecord type before returning it.
     */
    public DANotificationRecord cancelNotification(String packageName, int id, String tag) {
        return DANotificationRecord.create(service.cancelNotification(packageName, id, tag));
    }

    /**
     * All six arguments reach the client unchanged; only the result is wrapped.
     */
    public DANotificationRecord getNotification(String packageName, int id, String key, Notification notification, ComponentName targetActivity, IBinder channel) {
        return DANotificationRecord.create(service.getNotification(packageName, id, key, notification, targetActivity, channel));
    }

    public boolean onFinishBroadcast(IBinder token) {
        return service.onFinishBroadcast(token);
    }

    /**
     * Static: returns the client's UI handler without needing an instance.
     */
    public static Handler getUIHandler() {
        return ActivityServiceClient.getUIHandler();
    }
}
