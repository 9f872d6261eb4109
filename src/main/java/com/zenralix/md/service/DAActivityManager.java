/*
 * Gives callers one process-wide entry point to the doubleagent ActivityService and to managers
 * for its package, notification, sync, account, observer, badge, download, theme and plugin
 * sub-services. getInstance creates the object on first use, which fetches ActivityService for the
 * given Context and wraps each sub-service once; later calls return that same object and its
 * managers. Most methods forward their arguments to ActivityService unchanged. A few adapt
 * results: list holders are unwrapped with getList(), job and notification results are wrapped in
 * DAJobInfo and DANotificationRecord, process info in DAProcessInfo, and stats observers are
 * replaced by their transports.
 */
package com.zenralix.md.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.util.SparseArray;

import com.zenralix.doubleagent.service.ActivityService;

import java.util.List;
import java.util.Set;

public class DAActivityManager
{
    /**
     * Set by the first getInstance call; nothing here clears it, and initialized() reports whether
     * it is set.
     */
    private static DAActivityManager instance;
    private ActivityService service;
    private DAPackageManager packageManager;
    private DANotificationManager notificationManager;
    private DAContentService contentService;
    private DAAccountManager accountManager;
    private DAOtherObserverManager otherObserverManager;
    private DABadgeManager badgeManager;
    private DADownloadManager downloadManager;
    private DAThemeManager themeManager;
    private DAPluginManager pluginManager;
    /**
     * Creates the instance on the first call only; the Context of any later call is ignored, since
     * the existing instance, with the ActivityService it already holds, is returned.
     */
    public static DAActivityManager getInstance(Context context)
    {
        if (instance == null)
            instance = new DAActivityManager(context);
        return instance;
    }

    /**
     * ActivityService must be obtained first because every sub-manager is built from one of its
     * getters; each manager is created exactly once here, so the getters below always return the
     * same objects.
     */
    private DAActivityManager(Context context)
    {
        service = ActivityService.getInstance(context);
        packageManager = new DAPackageManager(service.getPackageService());
        notificationManager = new DANotificationManager(service.getNotificationService());
        contentService = new DAContentService(service.getContentSyncService());
        accountManager = new DAAccountManager(service.getAccountService());
        otherObserverManager = new DAOtherObserverManager(service.getOtherObserverService());
        badgeManager = new DABadgeManager(service.getBadgeService());
        downloadManager = new DADownloadManager(service.getDownloadService());
        themeManager = new DAThemeManager(service.getThemeService());
        pluginManager = new DAPluginManager(service.getPluginService());
    }


    /**
     * The one-argument form forwards intent alone; the overload taking a Bundle of options is a
     * separate service call, not this one with null.
     */
    public void startActivityAsUser(int userId, Intent intent)
    {
        service.startActivityAsUser(userId, intent);
    }


    public void launchPackageAsUser(int userId, String packageName)
    {
        service.launchPackageAsUser(userId, packageName);
    }


    /**
     * Lets callers test for the singleton without creating it, which getInstance would do as a
     * side effect; it becomes true after the first getInstance and stays true, as nothing here
     * clears instance.
     */
    public static boolean initialized()
    {
        return instance != null;
    }

    public DAThemeManager getThemeManager()
    {
        return themeManager;
    }

    public DAPluginManager getPluginManager()
    {
        return pluginManager;
    }

    public DAPackageManager getPackageManager()
    {
        return packageManager;
    }

    public DAContentService getContentService()
    {
        return contentService;
    }

    public DAAccountManager getAccountManager()
    {
        return accountManager;
    }

    public DAOtherObserverManager getDAOtherObserverManager()
    {
        return otherObserverManager;
    }

    /**
     * Delegates to ActivityService.reset; the managers built in the constructor and the cached
     * instance are kept, so references obtained from the getters are still the ones this object
     * uses.
     */
    public void reset()
    {
        service.reset();
    }


    /**
     * Returns the service's Context, which need not be the one passed to getInstance.
     */
    public Context getContext()
    {
        return service.getContext();
    }

    public DANotificationManager getNotificationManager()
    {
        return notificationManager;
    }

    public DABadgeManager getDABadgeManager() {
        return badgeManager;
    }

    /* ActivityService methods */
    public void onMobileAppDownloadAutoCancel(String packageName)
    {
        service.onMobileAppDownloadAutoCancel(packageName);
    }


    /**
     * Returns the service's SparseArray directly, with a set of package names per int key;
     * getRunningPackages gives the set for one user id.
     */
    public SparseArray<Set<String>> getRunningPackagesSnapshot()
    {
        return service.getRunningPackagesSnapshot();
    }

    public int getActivityThemeId(int vuid, IBinder token, int theme, boolean flag)
    {
        return service.getActivityThemeId(vuid, token, theme, flag);
    }

    /**
     * First of three stopUser overloads: this one passes only the user id, while the others add a
     * force flag or a set of package names; each returns the service's int unchanged.
     */
    public int stopUser(int userId)
    {
        return service.stopUser(userId);
    }

    public void startServiceAsUser(int userId, ServiceInfo serviceInfo, Intent intent)
    {
        service.startServiceAsUser(userId, serviceInfo, intent);
    }


    /**
     * Forwards the long array as is; an empty array is passed on, not filtered out here.
     */
    public void notifyDownloadRemoved(long[] longs)
    {
        service.notifyDownloadRemoved(longs);
    }


    public void handlePackageUpdate(int userId, String packageName)
    {
        service.handlePackageUpdate(userId, packageName);
    }


    public boolean stopService(int userId, String packageName, ComponentName componentName, int startId)
    {
        return service.stopService(userId, packageName, componentName, startId);
    }


    public boolean isPackageRunning(int userId, String packageName)
    {
        return service.isPackageRunning(userId, packageName);
    }


    public void startActivityAsUser(int userId, Intent intent, Bundle options)
    {
        service.startActivityAsUser(userId, intent, options);
    }


    public void launchPackageAsUser(int userId, String packageName, Bundle options)
    {
        service.launchPackageAsUser(userId, packageName, options);
    }


    public void startHiddenForegroundService(int userId)
    {
        service.startHiddenForegroundService(userId);
    }


    /**
     * DAJobInfo.create turns the service's (JobId, JobConfig) pair into a DAJobInfo; if the
     * service returns null, so does this method.
     */
    public DAJobInfo getJobId(int id)
    {
        return DAJobInfo.create(service.getJobId(id));
    }


    public int cancelJob(int userId, String packageName, int jobId)
    {
        return service.cancelJob(userId, packageName, jobId);
    }


    public int scheduleJob(int userId, String packageName, int jobId, String className, PersistableBundle extras)
    {
        return service.scheduleJob(userId, packageName, jobId, className, extras);
    }


    /**
     * Registers observer.getTransport() rather than the observer itself; unregisterStatsObserver
     * likewise passes observer.getTransport(), so unregistering goes through the observer's
     * transport too.
     */
    public void registerStatsObserver(DAPackageStatsObserver observer)
    {
        service.registerStatsObserver(observer.getTransport());
    }


    public int getShortCutBorderId()
    {
        return service.getShortCutBorderId();
    }


    /**
     * This overload passes only intent; the other also passes a ServiceInfo. Both forward
     * connection and flags unchanged and return the service's boolean.
     */
    public boolean bindServiceAsUser(int userId, Intent intent, ServiceConnection connection, int flags)
    {
        return service.bindServiceAsUser(userId, intent, connection, flags);
    }


    /**
     * Takes a package name in addition to the intent, unlike canReceiveBroadcast below; both
     * return the service's decision unchanged.
     */
    public boolean filterBroadcast(int userId, Intent intent, String packageName)
    {
        return service.filterBroadcast(userId, intent, packageName);
    }

    public boolean canReceiveBroadcast(int userId, Intent intent)
    {
        return service.canReceiveBroadcast(userId, intent);
    }


    public void setLowMemoryMode(boolean enabled)
    {
        service.setLowMemoryMode(enabled);
    }


    /**
     * The service returns a list holder, and getList() unwraps it; maxNum and flags are passed
     * through without range checks here, so a maxNum of 0 reaches the service as 0.
     */
    public List<ActivityManager.RecentTaskInfo> getRecentTasks(int userId, int maxNum, int flags)
    {
        return service.getRecentTasks(userId, maxNum, flags).getList();
    }


    public void cancelJobs(int userId, String packageName)
    {
        service.cancelJobs(userId, packageName);
    }


    /**
     * Wraps whatever record the service returns via DANotificationRecord.create, the same
     * conversion getNotification uses.
     */
    public DANotificationRecord clearNotification(int userId, String packageName, int id, String tag)
    {
        return DANotificationRecord.create(service.clearNotification(userId, packageName, id, tag));
    }


    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesss(int userId)
    {
        return service.getRunningAppProcesss(userId).getList();
    }


    /**
     * DAProcessInfo.create converts the service's whole result into a list of DAProcessInfo; the
     * second int goes through unchanged.
     */
    public List<DAProcessInfo> getRunningProcessInfo(int userId,int integer)
    {
        return DAProcessInfo.create(service.getRunningProcessInfo(userId, integer));
    }


    public int getNotificationIconOverride(String packageName)
    {
        return service.getNotificationIconOverride(packageName);
    }


    public void broadcastToSystem(Intent intent, String permission, boolean ordered, boolean sticky)
    {
        service.broadcastToSystem(intent, permission, ordered, sticky);
    }


    public void clearPendingIntentCache(IBinder token)
    {
        service.clearPendingIntentCache(token);
    }


    public void reportBadgerPackage(int userId, String packageName, String className, int count)
    {
        service.reportBadgerPackage(userId, packageName, className, count);
    }


    public void reportAppCrash(int userId, String packageName, String processName, int pid)
    {
        service.reportAppCrash(userId, packageName, processName, pid);
    }


    public int stopUser(int userId, boolean force)
    {
        return service.stopUser(userId, force);
    }


    public Set<String> getRunningPackages(int userId)
    {
        return service.getRunningPackages(userId);
    }


    public IBinder getContentProvider(int userId, ProviderInfo providerInfo)
    {
        return service.getContentProvider(userId, providerInfo);
    }


    /**
     * Hands the given pendingIntent to the service along with package, id and tag, and returns the
     * PendingIntent the service builds.
     */
    public PendingIntent createNotificationProxyIntent(int userId, String packageName, int id, String tag, PendingIntent pendingIntent)
    {
        return service.createNotificationProxyIntent(userId, packageName, id, tag, pendingIntent);
    }


    /**
     * Unlike most methods, hands out the service's own ProcessRecord type unconverted, so callers
     * depend on ActivityService.ProcessRecord directly.
     */
    public ActivityService.ProcessRecord findProcessRecordByPid(int pid)
    {
        return service.findProcessRecordByPid(pid);
    }


    public int checkPermission(int userId, String permission, int pid, int uid)
    {
        return service.checkPermission(userId, permission, pid, uid);
    }


    public void unregisterStatsObserver(DAPackageStatsObserver observer)
    {
        service.unregisterStatsObserver(observer.getTransport());
    }


    public String getPendingIntentCreator(IBinder token)
    {
        return service.getPendingIntentCreator(token);
    }


    public int stopUser(int userId, Set<String> packageNames)
    {
        return service.stopUser(userId, packageNames);
    }


    public void reportAppProcessStart(int userId, int pid, int uid, String processName, boolean flag)
    {
        service.reportAppProcessStart(userId, pid, uid, processName, flag);
    }


    public boolean isProcessHasStartedActivity(int userId, String packageName, String processName)
    {
        return service.isProcessHasStartedActivity(userId, packageName, processName);
    }


    public void onNewAccountAdded(String accountType)
    {
        service.onNewAccountAdded(accountType);
    }


    public int forceStopPackage(int userId, String packageName)
    {
        return service.forceStopPackage(userId, packageName);
    }


    public void startPhantomPackage(int userId, String packageName)
    {
        service.startPhantomPackage(userId, packageName);
    }


    public void startServiceAsUser(int userId, Intent intent)
    {
        service.startServiceAsUser(userId, intent);
    }


    public boolean isGMSStarted(int vuid)
    {
        return service.isGMSStarted(vuid);
    }


    public void onActivityFinish(IBinder token)
    {
        service.onActivityFinish(token);
    }


    public PendingIntent getHiddenForegroundServiceIntent(int vuid)
    {
        return service.getHiddenForegroundServiceIntent(vuid);
    }


    public int getServiceSerial(int vuid, String pkgName, String servicename, String processName)
    {
        return service.getServiceSerial(vuid, pkgName, servicename, processName);
    }


    public void reportPackageStart(String pkgName)
    {
        service.reportPackageStart(pkgName);
    }


    public List<ActivityManager.RunningTaskInfo> getRunningTasks(int vuid, int num)
    {
        return service.getRunningTasks(vuid, num).getList();
    }


    public int getPendingIntentType(IBinder ibinder)
    {
        return service.getPendingIntentType(ibinder);
    }


    public boolean sendBroadcastAsUser(int userId, Intent intent)
    {
        return service.sendBroadcastAsUser(userId, intent);
    }


    public String getDeviceId()
    {
        return service.getDeviceId();
    }


    public void checkPackageNotResponding(int userId, String pkgName)
    {
        service.checkPackageNotResponding(userId, pkgName);
    }


    /**
     * table, key and value go through as given; getSettingsProviderValue takes the same
     * targetUserId, table and key.
     */
    public void putSettingsProviderValue(int targetUserId, int table,
                                         String key, String value)
    {
        service.putSettingsProviderValue(targetUserId, table, key, value);
    }


    /**
     * conn is declared final but only passed on; this overload adds serviceinfo to the arguments
     * of the Intent-only form.
     */
    public boolean bindServiceAsUser(int userId, ServiceInfo serviceinfo,
                                     Intent intent, final ServiceConnection conn, int flags)
    {
        return service.bindServiceAsUser(userId, serviceinfo, intent, conn, flags);
    }


    public void reportFirstActivity(int vuid, int pid, String pkgName, String activityName)
    {
        service.reportFirstActivity(vuid, pid, pkgName, activityName);
    }


    public List<JobInfo> getAllPendingJobs(int userId, String callingPkg)
    {
        return service.getAllPendingJobs(userId, callingPkg);
    }


    public void onActivityDestroy(IBinder ibinder)
    {
        service.onActivityDestroy(ibinder);
    }


    public String getSettingsProviderValue(int targetUserId, int table, String key)
    {
        return service.getSettingsProviderValue(targetUserId, table, key);
    }


    /**
     * The argument order is maxNum before requestvuid, the reverse of the user-first order used by
     * most methods here.
     */
    public List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum, int requestvuid)
    {
        return service.getRunningServices(maxNum, requestvuid).getList();
    }


    public void notifyDownloadStarted(int vuid, long downloadId,
                                      String packageName, String uri)
    {
        service.notifyDownloadStarted(vuid, downloadId, packageName, uri);
    }


    public void stopPhantomPackage(int vuid, String pkgName)
    {
        service.stopPhantomPackage(vuid, pkgName);
    }


    public void notifyServiceStopForeground(int vuid, ComponentName cn, boolean flag)
    {
        service.notifyServiceStopForeground(vuid, cn, flag);
    }


    public int getProcessVPid(int vuid, String pkgName, String serviceName,
                              boolean externalProcess, String processName)
    {
        return service.getProcessVPid(vuid, pkgName, serviceName, externalProcess, processName);
    }


    public String[] getPidPackages(int vpid)
    {
        return service.getPidPackages(vpid);
    }


    public boolean currentOnTop(int pid)
    {
        return service.currentOnTop(pid);
    }


    public boolean isLowMemoryMode()
    {
        return service.isLowMemoryMode();
    }
    public DADownloadManager getDownLoadManager(){
        return downloadManager;
    }

    public void wakeupApps(boolean afterStrange)
    {
        service.wakeupApps(afterStrange);
    }

    /**
     * Passes every notification argument through and wraps the service's result with
     * DANotificationRecord.create, as clearNotification does.
     */
    public DANotificationRecord getNotification(int vuid, String pkgname, int id,
                                                String tag, Notification notification, ComponentName cn, IBinder token)
    {
        return DANotificationRecord.create(service.getNotification(vuid,pkgname,id,tag,notification,cn,token));
    }


    public void setPendingIntentCache(IBinder ibinder, String pkgName, int userId)
    {
        service.setPendingIntentCache(ibinder,pkgName,userId);
    }


    public void clearNotifications(int vuid,String pkgName)
    {
        service.clearNotifications(vuid, pkgName);
    }

    /**
     * enableAppProxy and disableAppProxy are separate service calls rather than one flag; both
     * take only the vuid.
     */
    public void enableAppProxy(int vuid)
    {
        service.enableAppProxy(vuid);
    }

    public void disableAppProxy(int vuid)

    {
        service.disableAppProxy(vuid);
    }

}
