/*
 * Client-side front end to a PluginPackageManager supplied through the package-private
 * constructor, so instances are created by code in this package. Nearly every method passes its
 * arguments to the service method of the same name and returns its value unchanged. A few convert
 * service-side records into this package's wrappers: getDAUser, getPackage and getCapabilities go
 * through each wrapper's create, getInstalledPackages unpacks a parceled slice into the caller's
 * list, and getUserPackages rebuilds the returned map. Observer methods pass the service the
 * observer's transport, not the observer itself, and the static copyStream and getWrappedUri never
 * use the service field.
 */
package com.zenralix.md.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageDeleteObserver2;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.SparseArray;

import com.zenralix.doubleagent.service.DAParceledListSlice;
import com.zenralix.doubleagent.service.PluginPackageManager;
import com.zenralix.doubleagent.service.proxy.ContentProviderProxy;
import com.zenralix.md.client.DACapabilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DAPackageManager {
    /**
     * Status codes: SUCCEED is zero and every other code is a distinct negative number from -1
     * down to -18, so within this set a test of code < 0 picks out exactly the failure codes.
     */
    public static final int SUCCEED = 0;
    public static final int UID_NOT_FOUND = -1;

    public static final int PACKAGE_ALREADY_INSTALLED = -2;
    public static final int PACKAGE_NOT_FOUND = -3;
    public static final int PACKAGE_FORBIDDEN = -4;
    public static final int PACKAGE_PLUGIN_INVALID_PATH = -5;
    public static final int PACKAGE_PLUGIN_PERMISSION_DENIED = -6;
    public static final int PACKAGE_PLUGIN_ALREADY_EXISTED = -7;
    public static final int PACKAGE_PLUGIN_IO_ERROR = -8;
    public static final int PACKAGE_PLUGIN_INVALID_APK = -9;
    public static final int PACKAGE_PLUGIN_SAVE_SIG_ERR = -10;
    public static final int PACKAGE_PLUGIN_SIG_INVALID = -11;
    public static final int PACKAGE_PLUGIN_DEXOPT_ERR = -12;
    public static final int PACKAGE_PLUGIN_OS_ALREADY_INSTALL = -13;
    public static final int PACKAGE_PLUGIN_EXTRACT_NATIVE_ERR = -14;
    public static final int PACKAGE_PLUGIN_OVERRIDE_VERSION_LOWER = -15;
    public static final int PACKAGE_PLUGIN_OVERRIDE_SIG_NOT_MATCH = -16;
    public static final int PACKAGE_PLUGIN_USER_ABORT = -17;

    public static final int PACKAGE_PLUGIN_FAILED_INTERNAL_ERROR = -18;

    /**
     * Sort type values, with zero for none; getInstalledPackageNames forwards whatever sortType it
     * receives to the service unchanged.
     */
    public static final int SORT_TYPE_NONE = 0;
    public static final int SORT_TYPE_AESC = 1;
    public static final int SORT_TYPE_DESC = 2;
    /**
     * Install flags are single distinct bits, so they combine with |. For example,
     * FLAG_REPLACE_INSTALL | FLAG_OVERRIDE_SYSTEM is 0x00000005, and (0x00000005 &
     * FLAG_MOVE_SRC_APK) is 0, showing that bit is unset.
     */
    public static final int FLAG_REPLACE_INSTALL = 0x00000001;
    public static final int FLAG_MOVE_SRC_APK = 0x00000002;
    public static final int FLAG_OVERRIDE_SYSTEM = 0x00000004;

    /**
     * The service that all instance methods delegate to; it is set once in the constructor and
     * never reassigned in this class.
     */
    private PluginPackageManager service;

    DAPackageManager(PluginPackageManager service) {
        this.service = service;
    }

    public ProviderInfo resolvePluginContentProvider(int userId, String pkgName, String authority, int flags) {
        return service.resolvePluginContentProvider(userId, pkgName, authority, flags);
    }

    public List<PermissionInfo> queryPluginPermissionsByGroup(int userId, String pkg, String group) {
        return service.queryPluginPermissionsByGroup(userId, pkg, group);
    }

    public String[] getInstalledPackageNames(int userId, int sortType) {
        return service.getInstalledPackageNames(userId, sortType);
    }

    public PermissionInfo getPluginPermissionInfo(int userId, String pkg, String permission) {
        return service.getPluginPermissionInfo(userId, pkg, permission);
    }

    /**
     * Wraps the service's user record through DAUser.create instead of returning the service-side
     * type.
     */
    public DAUser getDAUser(int userId) {
        return DAUser.create(service.getUser(userId));
    }

    public boolean saveTemporarySignatures(String pkgName, Signature[] signatures) {
        return service.saveTemporarySignatures(pkgName, signatures);
    }

    /**
     * Installed-package queries like this one return the service's list as is; only
     * getInstalledPackages further down converts its elements.
     */
    public List<PackageInfo> getPluginInstalledPackages(int userId, String pkgName, int flags) {
        return service.getPluginInstalledPackages(userId, pkgName, flags);
    }

    /**
     * Path-based install; flags go to the service as given, and the returned int is the service's
     * result.
     */
    public int installPackage(int userId, String packageName, String apkPath, int flags) {
        return service.installPackage(userId, packageName, apkPath, flags);
    }

    /**
     * Results go into the caller's list rather than a returned one. Wrappers are appended after
     * anything pkgs already holds, so pass an empty list to get only this call's packages. pkgs
     * must accept add once the slice has any element.
     */
    public int getInstalledPackages(int userId, String pkgName, int flags, List<DAPackage> pkgs) {
        // The service fills this empty slice as an out parameter, and its list is read only after
        // the call returns.
        DAParceledListSlice plSlice = new DAParceledListSlice();
        int result = service.getInstalledPackages(userId, pkgName, flags, plSlice);
        // The slice holds the service-side package records; wrap each one.
        List<com.zenralix.doubleagent.service.DAPackage> list = (List<com.zenralix.doubleagent.service.DAPackage>) (List) plSlice.getList();
        // Each record becomes a new DAPackage, and a null element is added as null because create
        // returns null for it. Because the cast above is unchecked, an element of another type
        // throws ClassCastException here.
        for (com.zenralix.doubleagent.service.DAPackage pkg : list) {
            pkgs.add(DAPackage.create(pkg));
        }
        // The service's status is returned as is, and the list is filled whatever that status is.
        return result;
    }

    /**
     * installAll goes to the service unchanged; nothing is returned, so this call reports no
     * outcome to the caller.
     */
    public void installWhiteListApp(boolean installAll) {
        service.installWhiteListApp(installAll);
    }

    public String getPackageInstallerName(int userId, String pkgName) {
        return service.getPackageInstallerName(userId, pkgName);
    }

    public boolean isLockedPackage(String pkgName) {
        return service.isLockedPackage(pkgName);
    }

    public int removeUser(int userId) {
        return service.removeUser(userId);
    }

    public void addInterestedBroadcasts(String intentAction) {
        service.addInterestedBroadcasts(intentAction);
    }

    public int uninstallPackage(int userId, String packageName) {
        return service.uninstallPackage(userId, packageName);
    }

    /**
     * Three broadcast helpers take different inputs: a plugin package with a command and
     * system-app flag, a system action for a user, or a virtual package with a command. Each is
     * forwarded unchanged.
     */
    public void broadcastPluginPackage(int userId, String pkgName, int cmd, boolean systemApp) {
        service.broadcastPluginPackage(userId, pkgName, cmd, systemApp);
    }

    public PackageInfo getPluginPackageInfo(int userId, String packageName, String pmClient, int flags) {
        return service.getPluginPackageInfo(userId, packageName, pmClient, flags);
    }

    /**
     * Marked deprecated; it forwards to the two-argument service install, unlike the overloads
     * that take a path and flags or the full option list.
     */
    @Deprecated
    public int installPackage(int userId, String packageName) {
        return service.installPackage(userId, packageName);
    }

    /**
     * Returns nothing and passes the observer to the service, whereas the two-argument overload
     * further down returns a PackageStats directly.
     */
    public void getPackageSizeInfo(int userId, String pkgName, IPackageStatsObserver observer) {
        service.getPackageSizeInfo(userId, pkgName, observer);
    }

    /**
     * Registers the observer's transport, so the service calls back on that transport and the
     * transport forwards each call to the observer's hooks. Unregister with the same observer so
     * the same transport is removed.
     */
    public void registerPackageObserver(DAPackageObserver observer) {
        service.registerPackageObserver(observer.getTransport());
    }

    /**
     * Full-option install; each argument is forwarded in order with no check here.
     */
    public int installPackage(int userId, String pkgName, String permission, String installer, int resultType, boolean updatePermission, boolean broadcast, boolean sharedUserId) {
        return service.installPackage(userId, pkgName, permission, installer, resultType, updatePermission, broadcast, sharedUserId);
    }

    public List<ResolveInfo> queryIntentServices(int userId, Intent intent, int flags) {
        return service.queryIntentServices(userId, intent, flags);
    }

    public List<ApplicationInfo> getPluginInstalledApplications(int userId, String pkgName, int flags) {
        return service.getPluginInstalledApplications(userId, pkgName, flags);
    }

    public List<ProviderInfo> queryPluginContentProviders(int userId, String processName, String authority, int flags) {
        return service.queryPluginContentProviders(userId, processName, authority, flags);
    }

    public boolean isPluginPackage(int userId, String pkgName) {
        return service.isPluginPackage(userId, pkgName);
    }

    public boolean pluginHasSharedUid(int userId, String pkgName) {
        return service.pluginHasSharedUid(userId, pkgName);
    }

    public boolean hasSameShareUid(String packageName, String targetPkg) {
        return service.hasSameShareUid(packageName, targetPkg);
    }

    public List<ResolveInfo> queryPluginIntentProviders(int userId, String className, Intent intent, String dataType, int flags) {
        return service.queryPluginIntentProviders(userId, className, intent, dataType, flags);
    }

    /**
     * Both observer types are passed to the service without wrapping or checking.
     */
    public void deletePackage(int userId, String packageName, IPackageDeleteObserver observer, IPackageDeleteObserver2 observer2) {
        service.deletePackage(userId, packageName, observer, observer2);
    }

    public ActivityInfo getPluginActivityInfo(int userId, String packageName, ComponentName component, int flags) {
        return service.getPluginActivityInfo(userId, packageName, component, flags);
    }

    public List<PackageInfo> getPluginPackagesHoldingPermissions(int userId, String packageName, String[] perms, int flags) {
        return service.getPluginPackagesHoldingPermissions(userId, packageName, perms, flags);
    }

    /**
     * One-argument form; the two-argument form above also passes a sortType.
     */
    public String[] getInstalledPackageNames(int userId) {
        return service.getInstalledPackageNames(userId);
    }

    public boolean isPackageStopped(int userId, String pkgName) {
        return service.isPackageStopped(userId, pkgName);
    }

    public List<ResolveInfo> queryIntentActivities(int userId, Intent intent, int resolveFlags) {
        return service.queryIntentActivities(userId, intent, resolveFlags);
    }

    public SparseArray<List<String>> getAllPackages() {
        return service.getAllPackages();
    }

    public ResolveInfo resolveService(int userId, Intent intent, int resolveFlags) {
        return service.resolveService(userId, intent, resolveFlags);
    }

    public void broadcastSystemPackage(String intentAction, int userId) {
        service.broadcastSystemPackage(intentAction, userId);
    }

    public void broadcastVirtualPackage(int userId, String packageName, int cmd) {
        service.broadcastVirtualPackage(userId, packageName, cmd);
    }

    public IntentFilter checkForProtectedActions(int userId, IntentFilter intentFilter) {
        return service.checkForProtectedActions(userId, intentFilter);
    }

    public Set<String> getInstallPluginPackages(int userId, String callingPackage) {
        return service.getInstallPluginPackages(userId, callingPackage);
    }

    public void ensurePackageOptimized(int userId, String packageName) {
        service.ensurePackageOptimized(userId, packageName);
    }

    public ResolveInfo resolveIntent(int userId, Intent intent, int flags) {
        return service.resolveIntent(userId, intent, flags);
    }

    public int clearApplicationUserData(int userId, String packageName) {
        return service.clearApplicationUserData(userId, packageName);
    }

    /**
     * Builds a new HashMap with the same keys and each value wrapped, so adding or removing
     * entries in the result leaves the service's map as it was. The service must return a non-null
     * map, because entrySet is called on it without a check.
     */
    public Map<String, DAPackage> getUserPackages(int callingUserId) {
        Map<String, com.zenralix.doubleagent.service.DAPackage> packages = service.getUserPackages(callingUserId);
        Map<String, DAPackage> daPackageMap = new HashMap<String, DAPackage>();
        Iterator<Map.Entry<String, com.zenralix.doubleagent.service.DAPackage>> it = packages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, com.zenralix.doubleagent.service.DAPackage> entry = it.next();
            // A null record maps to a null value under the same key, because DAPackage.create
            // returns null for null. For example, a service map {a=rec, b=null} becomes
            // {a=DAPackage(rec), b=null}.
            daPackageMap.put(entry.getKey(), DAPackage.create(entry.getValue()));
        }
        return daPackageMap;
    }

    public String getShareUserId(String packageName) {
        return service.getShareUserId(packageName);
    }

    public boolean setPackageStopState(int userId, String pkgName, boolean stopState) {
        return service.setPackageStopState(userId, pkgName, stopState);
    }

    public int[] getUsers() {
        return service.getUsers();
    }

    public void setComponentEnabledSetting(int userId, ComponentName componentName, int enabledState, int flags) {
        service.setComponentEnabledSetting(userId, componentName, enabledState, flags);
    }

    public boolean isPhantomPackage(String packageName) {
        return service.isPhantomPackage(packageName);
    }

    /**
     * Null from the service stays null, because DAPackage.create returns null for null input, so
     * check the result before reading its fields.
     */
    public DAPackage getPackage(int userId, String packageName) {
        return DAPackage.create(service.getPackage(userId, packageName));
    }

    /**
     * Same transport pattern as the package observer: the service receives
     * observer.getTransport(), so unregisterUserObserver must get the same observer to remove it.
     */
    public void registerUserObserver(DAUserObserver observer) {
        service.registerUserObserver(observer.getTransport());
    }

    public void unregisterUserObserver(DAUserObserver observer) {
        service.unregisterUserObserver(observer.getTransport());
    }

    public boolean gmsSetupCompleted(int userId) {
        return service.gmsSetupCompleted(userId);
    }

    public int checkPermission(int userId, String permName, String pkgName) {
        return service.checkPermission(userId, permName, pkgName);
    }

    public boolean isCustomInstallPluginPackage(int userId, String packageName) {
        return service.isCustomInstallPluginPackage(userId, packageName);
    }

    public void unregisterPackageObserver(DAPackageObserver observer) {
        service.unregisterPackageObserver(observer.getTransport());
    }

    public boolean isOnlyNative64Bit(ApplicationInfo appInfo) {
        return service.isOnlyNative64Bit(appInfo);
    }

    public int checkPackagePermission(String packageName, String targetPackage) {
        return service.checkPackagePermission(packageName, targetPackage);
    }

    public List<ResolveInfo> queryPluginIntentServices(int userId, String className, Intent intent, String dataType, int flags) {
        return service.queryPluginIntentServices(userId, className, intent, dataType, flags);
    }

    public ServiceInfo getPluginServiceInfo(int userId, String packageName, ComponentName component, int flags) {
        return service.getPluginServiceInfo(userId, packageName, component, flags);
    }

    /**
     * Converts the service's result through DACapabilities.create, so callers get the client-side
     * type.
     */
    public DACapabilities getCapabilities(int userId, String packageName, String feature) {
        return DACapabilities.create(service.getCapabilities(userId, packageName, feature));
    }

    public List<ResolveInfo> queryPluginIntentActivities(int userId, String className, Intent intent, String dataType, int flags) {
        return service.queryPluginIntentActivities(userId, className, intent, dataType, flags);
    }

    public void forceSaveUserPackage() {
        service.forceSaveUserPackage();
    }

    public void setNotificationState(int userId, String packageName, int notificationOff) {
        service.setNotificationState(userId, packageName, notificationOff);
    }

    public boolean isProtectedBroadcast(String actionName) {
        return service.isProtectedBroadcast(actionName);
    }

    /**
     * Overload without a signature array; the two-argument form passes the caller's signatures to
     * the service.
     */
    public boolean saveTemporarySignatures(String targetPackage) {
        return service.saveTemporarySignatures(targetPackage);
    }

    public int checkPackagePermissionInManifest(int userId, String packageName, String permName) {
        return service.checkPackagePermissionInManifest(userId, packageName, permName);
    }

    /**
     * Static helper that needs no instance; it calls the service class's static copyStream, and
     * any IOException from that call reaches the caller.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        PluginPackageManager.copyStream(in, out);
    }

    public ApplicationInfo getApplicationInfoFromSystem(String targetPkg) {
        return service.getApplicationInfoFromSystem(targetPkg);
    }

    public ApplicationInfo getPluginApplicationInfo(int userId, String packageName, String component, int flags) {
        return service.getPluginApplicationInfo(userId, packageName, component, flags);
    }

    public List<PermissionGroupInfo> getAllPluginPermissionGroups(int userId, String packageName) {
        return service.getAllPluginPermissionGroups(userId, packageName);
    }

    public ActivityInfo getPluginReceiverInfo(int userId, String packageName, ComponentName component, int flags) {
        return service.getPluginReceiverInfo(userId, packageName, component, flags);
    }

    public List<ResolveInfo> queryPluginIntentReceivers(int userId, String className, Intent intent, String dataType, int flags) {
        return service.queryPluginIntentReceivers(userId, className, intent, dataType, flags);
    }

    public void setGMSSetupCompleted(int userId) {
        service.setGMSSetupCompleted(userId);
    }

    /**
     * Also static: ContentProviderProxy builds the URI from uid, package name and the given URI,
     * without the service field.
     */
    public static Uri getWrappedUri(int uid, String pkgName, Uri uri) {
        return ContentProviderProxy.getWrappedUri(uid, pkgName, uri);
    }

    public String[] getAllInstalledPackageNames(int userId) {
        return service.getAllInstalledPackageNames(userId);
    }

    public PermissionGroupInfo getPluginPermissionGroupInfo(int userId, String pkg, String group) {
        return service.getPluginPermissionGroupInfo(userId, pkg, group);
    }

    public int installPhantomPackage(int userId, String pkgName, String basePath, Signature[] signatures, String abiOverride, String[] seInfo) {
        return service.installPhantomPackage(userId, pkgName, basePath, signatures, abiOverride, seInfo);
    }

    /**
     * Despite its name, this calls the service's installPhantomPackage overload that takes
     * replaceInstall as a seventh argument.
     */
    public int installPhantomPackage2(int userId, String pkgName, String basePath, Signature[] signatures, String abiOverride, String[] seInfo, boolean replaceInstall) {
        return service.installPhantomPackage(userId, pkgName, basePath, signatures, abiOverride, seInfo, replaceInstall);
    }

    public ProviderInfo getPluginProviderInfo(int userId, String packageName, ComponentName component, int flags) {
        return service.getPluginProviderInfo(userId, packageName, component, flags);
    }

    public String[] getPhantomPackages() {
        return service.getPhantomPackages();
    }

    public List<Integer> getPackageUids(String packageName) {
        return service.getPackageUids(packageName);
    }

    /**
     * Synchronous counterpart to the observer form above; the PackageStats comes back as the
     * return value.
     */
    public PackageStats getPackageSizeInfo(int userId, String pkgName) {
        return service.getPackageSizeInfo(userId, pkgName);
    }

    public int deleteApplicationCacheFiles(int userId, String packageName) {
        return service.deleteApplicationCacheFiles(userId, packageName);
    }

    /**
     * Takes no arguments; the int for the new user comes from the service unchanged.
     */
    public int createUser() {
        return service.createUser();
    }
}
