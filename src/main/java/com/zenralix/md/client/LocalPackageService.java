/*
 * Wraps PackageClient so callers get package, component, permission and path queries from one
 * place. Instance methods go through the PackageClient captured when the lazily built singleton is
 * first created, while static methods call PackageClient's static methods directly and need no
 * instance. Two conversions happen here: raw configuration and capability objects are wrapped into
 * DAPackage and DACapabilities on the way out, and DAPackage arguments are unwrapped with
 * getWrapped on the way in. Several names are overloaded, and Java's overload rules decide which
 * PackageClient method a call reaches.
 */
package com.zenralix.md.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageDeleteObserver2;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;

import com.zenralix.doubleagent.client.PackageClient;
import com.zenralix.md.service.DAPackage;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class LocalPackageService {
    /**
     * Stays null until the first getInstance call and then holds the single shared wrapper.
     */
    private static LocalPackageService instance;

    /**
     * Creates the instance only on first use; later calls return the same object and so the same
     * PackageClient.
     */
    public static LocalPackageService getInstance() {
        if (instance == null) {
            instance = new LocalPackageService();
        }
        return instance;
    }

    /**
     * Set once in the constructor; every instance method below forwards through this reference.
     */
    private PackageClient packageAgent;

    private LocalPackageService() {
        packageAgent = PackageClient.getInstance();
    }

    public List<ProviderInfo> queryPluginContentProviders(String processName, int userId) {
        return packageAgent.queryPluginContentProviders(processName, userId);
    }

    public void fixProviderInfo(Collection<ProviderInfo> list) {
        packageAgent.fixProviderInfo(list);
    }

    /**
     * Varargs form: a call with no arguments passes an empty array, and an explicit array is
     * forwarded as-is.
     */
    public void fixComponentInfo(ComponentInfo... componentInfoArr) {
        packageAgent.fixComponentInfo(componentInfoArr);
    }

    public List<PackageInfo> getPluginInstalledPackages(int flags) {
        return packageAgent.getPluginInstalledPackages(flags);
    }

    public List<ApplicationInfo> getPluginInstalledApplications(int flags) {
        return packageAgent.getPluginInstalledApplications(flags);
    }

    public List<ResolveInfo> queryPluginIntentActivities(Intent intent, String resolvedType, int flags) {
        return packageAgent.queryPluginIntentActivities(intent, resolvedType, flags);
    }

    public PackageInfo getPluginPackageInfo(String packageName, int flags) {
        return packageAgent.getPluginPackageInfo(packageName, flags);
    }

    public boolean pluginHasSharedUid(String sharedUser) {
        return packageAgent.pluginHasSharedUid(sharedUser);
    }

    public void fixResolveInfo(Collection<ResolveInfo> collection) {
        packageAgent.fixResolveInfo(collection);
    }

    /**
     * The client's raw configuration object is wrapped by DAPackage.create before it is returned,
     * so callers never handle the PackageClient type directly.
     */
    public DAPackage getPackageConfiguration(String pkgName) {
        return DAPackage.create(packageAgent.getPackageConfiguration(pkgName));
    }

    public String[] getPhantomPackages() {
        return packageAgent.getPhantomPackages();
    }

    public void setComponentEnabledSetting(ComponentName componentName, int newState, int userId) {
        packageAgent.setComponentEnabledSetting(componentName, newState, userId);
    }

    public PermissionGroupInfo getPluginPermissionGroupInfo(String name) {
        return packageAgent.getPluginPermissionGroupInfo(name);
    }

    public int checkPermission(String permName, String pkgName) {
        return packageAgent.checkPermission(permName, pkgName);
    }

    public String getInstallerName(String pkgName) {
        return packageAgent.getInstallerName(pkgName);
    }

    public int uninstallPackage(String pkgName) {
        return packageAgent.uninstallPackage(pkgName);
    }

    public String[] filterOutPluginPackages(String[] array) {
        return packageAgent.filterOutPluginPackages(array);
    }

    public List<ResolveInfo> queryPluginIntentProviders(Intent intent, String resolvedType, int flags) {
        return packageAgent.queryPluginIntentProviders(intent, resolvedType, flags);
    }

    /**
     * A call with a Collection<PackageInfo> picks the Collection overload further down; only
     * individual PackageInfo objects or an array land here.
     */
    public void fixPackageInfo(PackageInfo... packageInfoArr) {
        packageAgent.fixPackageInfo(packageInfoArr);
    }

    public List<PermissionGroupInfo> getAllPluginPermissionGroups() {
        return packageAgent.getAllPluginPermissionGroups();
    }

    public List<PermissionInfo> queryPluginPermissionsByGroup(String groupName) {
        return packageAgent.queryPluginPermissionsByGroup(groupName);
    }

    public List<ResolveInfo> queryPluginIntentServices(Intent intent, String resolvedType, int flags) {
        return packageAgent.queryPluginIntentServices(intent, resolvedType, flags);
    }

    public void getPackageSizeInfo(String pkgName, IPackageStatsObserver observer) {
        packageAgent.getPackageSizeInfo(pkgName, observer);
    }

    public ServiceInfo getPluginServiceInfo(ComponentName componentName, int flags) {
        return packageAgent.getPluginServiceInfo(componentName, flags);
    }

    public void deletePackage(String pkgName, IPackageDeleteObserver observer, IPackageDeleteObserver2 observer2) {
        packageAgent.deletePackage(pkgName, observer, observer2);
    }

    public ProviderInfo resolvePluginContentProvider(String name, int flags) {
        return packageAgent.resolvePluginContentProvider(name, flags);
    }

    public ActivityInfo getPluginActivityInfo(ComponentName componentName, int flags) {
        return packageAgent.getPluginActivityInfo(componentName, flags);
    }

    public int deleteApplicationCacheFiles(String packageName) {
        return packageAgent.deleteApplicationCacheFiles(packageName);
    }

    public List<PackageInfo> getPluginPackagesHoldingPermissions(String[] permissions, int flags) {
        return packageAgent.getPluginPackagesHoldingPermissions(permissions, flags);
    }

    public String[] getInstalledPackageNames() {
        return packageAgent.getInstalledPackageNames();
    }

    public IntentFilter checkForProtectedActions(IntentFilter intentFilter) {
        return packageAgent.checkForProtectedActions(intentFilter);
    }

    public boolean isPluginPackage(String packageName) {
        return packageAgent.isPluginPackage(packageName);
    }

    public ApplicationInfo getPluginApplicationInfo(String packageName, int flags) {
        return packageAgent.getPluginApplicationInfo(packageName, flags);
    }

    public ApplicationInfo getApplicationInfoFromSystem(String packageName) {
        return packageAgent.getApplicationInfoFromSystem(packageName);
    }

    /**
     * Shares its name with the Collection overload and with a static three-argument version; a
     * call of the form (int, ApplicationInfo, DAPackage) can only match the static one because its
     * first argument is not an ApplicationInfo.
     */
    public void fixApplicationInfo(ApplicationInfo... applicationInfoArr) {
        packageAgent.fixApplicationInfo(applicationInfoArr);
    }

    public void fixPackageInfo(Collection<PackageInfo> collection) {
        packageAgent.fixPackageInfo(collection);
    }

    public void fixApplicationInfo(Collection<ApplicationInfo> collection) {
        packageAgent.fixApplicationInfo(collection);
    }

    public boolean isCustomInstallPluginPackage(String pkgName) {
        return packageAgent.isCustomInstallPluginPackage(pkgName);
    }

    public int clearApplicationUserData(String pkgName) {
        return packageAgent.clearApplicationUserData(pkgName);
    }

    /**
     * Takes a raw Collection, so the compiler does not check element types here; a List argument
     * resolves to this overload rather than the varargs one.
     */
    public void fixComponentInfo(Collection collection) {
        packageAgent.fixComponentInfo(collection);
    }

    public boolean isPhantomPackage(String pkgName) {
        return packageAgent.isPhantomPackage(pkgName);
    }

    public boolean hasSameShareUid(String pkgName1, String pkgName2) {
        return packageAgent.hasSameShareUid(pkgName1, pkgName2);
    }

    /**
     * Five-argument install; it reaches the PackageClient overload without the trailing flag.
     */
    public int installPhantomPackage(String packageName, String path, Signature[] signatures, String primaryCpuAbi, String[] splitAbis) {
        return packageAgent.installPhantomPackage(packageName, path, signatures, primaryCpuAbi, splitAbis);
    }

    /**
     * Has its own name, yet forwards to the six-argument installPhantomPackage overload on the
     * client, passing the extra flag unchanged.
     */
    public int installPhantomPackage2(String packageName, String path, Signature[] signatures, String primaryCpuAbi, String[] splitAbis, boolean bool) {
        return packageAgent.installPhantomPackage(packageName, path, signatures, primaryCpuAbi, splitAbis, bool);
    }

    public List<ResolveInfo> queryPluginIntentReceivers(Intent intent, String resolvedType, int flags) {
        return packageAgent.queryPluginIntentReceivers(intent, resolvedType, flags);
    }

    public ActivityInfo getPluginReceiverInfo(ComponentName componentName, int flags) {
        return packageAgent.getPluginReceiverInfo(componentName, flags);
    }

    public ProviderInfo getPluginProviderInfo(ComponentName componentName, int flags) {
        return packageAgent.getPluginProviderInfo(componentName, flags);
    }

    public int getComponentEnabledSetting(ComponentName componentName) {
        return packageAgent.getComponentEnabledSetting(componentName);
    }

    public String[] getPluginPackages() {
        return packageAgent.getPluginPackages();
    }

    public PermissionInfo getPluginPermissionInfo(String permission) {
        return packageAgent.getPluginPermissionInfo(permission);
    }

    /**
     * Static helpers from here down call PackageClient statically and do not touch packageAgent,
     * so they work before getInstance has ever been called.
     */
    public static String getRootDataPath(int userId, String packageName, boolean external) {
        return PackageClient.getRootDataPath(userId, packageName, external);
    }

    public static String getLibraryRootPathForAbi(String abi) {
        return PackageClient.getLibraryRootPathForAbi(abi);
    }

    public static String getPluginRootPath(boolean external, boolean notify) {
        return PackageClient.getPluginRootPath(external, notify);
    }

    public static String getPluginSourcePath(String packageName) {
        return PackageClient.getPluginSourcePath(packageName);
    }

    /**
     * packageParser is unwrapped with getWrapped before forwarding, so a null DAPackage throws
     * NullPointerException here and PackageClient is never reached.
     */
    public static void fixComponentInfoLocked(int userId, DAPackage packageParser, ComponentInfo... componentInfoArr) {
        PackageClient.fixComponentInfoLocked(userId, packageParser.getWrapped(), componentInfoArr);
    }

    public static String getLibraryPathForAbi(String packageName, String abi, boolean external) {
        return PackageClient.getLibraryPathForAbi(packageName, abi, external);
    }

    public static String getExternalStorageRootDataAppPath(int userId, String packageName) {
        return PackageClient.getExternalStorageRootDataAppPath(userId, packageName);
    }

    public static String getExternalStorageRootDataPath(int userId) {
        return PackageClient.getExternalStorageRootDataPath(userId);
    }

    /**
     * Each shorter overload of a path helper forwards to the PackageClient overload with the same
     * parameters instead of calling the longer version in this class, so default values for any
     * omitted flags are chosen inside PackageClient.
     */
    public static String getPluginPath(String packageName, boolean external, boolean notify) {
        return PackageClient.getPluginPath(packageName, external, notify);
    }

    public static String getOatDexDir(String packageName) {
        return PackageClient.getOatDexDir(packageName);
    }

    public static String getPackageInstallerRootPath(boolean create) {
        return PackageClient.getPackageInstallerRootPath(create);
    }

    /**
     * Single-component overload; a call with exactly one ComponentInfo binds here rather than to
     * the varargs version, because Java tries non-varargs overloads first.
     */
    public static void fixComponentInfoLocked(int userId, DAPackage packageParser, ComponentInfo componentInfo) {
        PackageClient.fixComponentInfoLocked(userId, packageParser.getWrapped(), componentInfo);
    }

    public static String getPluginSignaturesPath(String packageName, boolean external, boolean create) {
        return PackageClient.getPluginSignaturesPath(packageName, external, create);
    }

    public static String getRootExternalDataRubbishPath() {
        return PackageClient.getRootExternalDataRubbishPath();
    }

    public static String getPlugin64Path(String packageName, boolean notify, boolean create) {
        return PackageClient.getPlugin64Path(packageName, notify, create);
    }

    public static File getConfigPath(String packageName) {
        return PackageClient.getConfigPath(packageName);
    }

    public static String getDeprecatedPluginLibraryPath(String packageName, boolean notify) {
        return PackageClient.getDeprecatedPluginLibraryPath(packageName, notify);
    }

    /**
     * Wraps the client's raw capabilities with DACapabilities.create, matching how
     * getPackageConfiguration wraps its result in DAPackage.
     */
    public static DACapabilities getCapabilities() {
        return DACapabilities.create(PackageClient.getCapabilities());
    }

    public static String getPlugin64RootPath(boolean notify, boolean create) {
        return PackageClient.getPlugin64RootPath(notify, create);
    }

    public static String getRootDataPath(int userId, String packageName) {
        return PackageClient.getRootDataPath(userId, packageName);
    }

    public static String getPluginRootPath(boolean notify) {
        return PackageClient.getPluginRootPath(notify);
    }

    public static String getPlugin64SourcePath(String packageName, boolean notify) {
        return PackageClient.getPlugin64SourcePath(packageName, notify);
    }

    public static String getPackageInstallerSessionPath(boolean notify, int sessionId) {
        return PackageClient.getPackageInstallerSessionPath(notify, sessionId);
    }

    public static String getDeprecatedPluginLibraryPathForAbi(String packageName, String abi, boolean notify, boolean create) {
        return PackageClient.getDeprecatedPluginLibraryPathForAbi(packageName, abi, notify, create);
    }

    public static void handleActivityAliasIfNeeded(Context ctx, Intent intent, ResolveInfo resolveInfo) {
        PackageClient.handleActivityAliasIfNeeded(ctx, intent, resolveInfo);
    }

    /**
     * Argument order differs from the client call only for packageParser, which is unwrapped with
     * getWrapped and passed third, as in the static fixPackageInfo below.
     */
    public static void fixApplicationInfo(int userId, ApplicationInfo applicationInfo, DAPackage packageParser) {
        PackageClient.fixApplicationInfo(userId, applicationInfo, packageParser.getWrapped());
    }

    public static String getExternalStorageRootPath(int userId) {
        return PackageClient.getExternalStorageRootPath(userId);
    }

    public static String getDeprecatedPluginLibraryPathForAbi(String packageName, String abi, boolean notify) {
        return PackageClient.getDeprecatedPluginLibraryPathForAbi(packageName, abi, notify);
    }

    public static String getDeprecatedPluginLibraryPath(String packageName, boolean notify, boolean create) {
        return PackageClient.getDeprecatedPluginLibraryPath(packageName, notify, create);
    }

    public static String getPluginPath(String packageName, boolean notify) {
        return PackageClient.getPluginPath(packageName, notify);
    }

    public static File getConfigRootPath() {
        return PackageClient.getConfigRootPath();
    }

    public static String getInternalStorageRootDataPath(int userId) {
        return PackageClient.getInternalStorageRootDataPath(userId);
    }

    public static String getRootDataRubbishPath() {
        return PackageClient.getRootDataRubbishPath();
    }

    public static String getPluginSourcePath(String packageName, boolean notify) {
        return PackageClient.getPluginSourcePath(packageName, notify);
    }

    public static String getLibraryPath(String packageName) {
        return PackageClient.getLibraryPath(packageName);
    }

    public static String getPlugin64SourcePath(String packageName) {
        return PackageClient.getPlugin64SourcePath(packageName);
    }

    public static String getLibraryPath(String packageName, boolean notify) {
        return PackageClient.getLibraryPath(packageName, notify);
    }

    public static String getSettingsProviderDataPath(int id) {
        return PackageClient.getSettingsProviderDataPath(id);
    }

    /**
     * The DAPackage argument must be non-null, since getWrapped is called on it before
     * PackageClient sees anything.
     */
    public static void fixPackageInfo(int userId, PackageInfo packageInfo, DAPackage packageParser) {
        PackageClient.fixPackageInfo(userId, packageInfo, packageParser.getWrapped());
    }

    public static String getLibraryRootPath() {
        return PackageClient.getLibraryRootPath();
    }

    public static String getPlugin64Path(String packageName, boolean notify) {
        return PackageClient.getPlugin64Path(packageName, notify);
    }

    public static String getPluginSignaturesPath(String packageName, boolean notify) {
        return PackageClient.getPluginSignaturesPath(packageName, notify);
    }

    public static String getLibraryPathForAbi(String packageName, String abi) {
        return PackageClient.getLibraryPathForAbi(packageName, abi);
    }

    public static String getPlugin64RootPath(boolean notify) {
        return PackageClient.getPlugin64RootPath(notify);
    }
}
