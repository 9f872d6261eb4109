/*
 * Connects code in com.zenralix.doubleagent to overridable hook methods through two adapter
 * objects. The constructor registers adapter b with service.b and adapter a with q. The lifecycle
 * callbacks pass the application, then its base context, then the application again to q. Each
 * adapter method calls one hook; the hooks here return fixed defaults or do nothing, and the
 * static helpers delegate straight to q.
 */
package com.zenralix.md;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenralix.doubleagent.q;

import java.util.Map;

/**
 * The adapters call hooks through DAApplication.this, so a subclass that overrides a hook changes
 * what both adapters report.
 */
public class DAApplication extends Application {

    /**
     * Registration happens at construction, before attachBaseContext or onCreate has run.
     */
    public DAApplication() {
        com.zenralix.doubleagent.service.b.a(new b());
        q.a(new a());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before this application and then base
        // are passed to q, in that order.
        super.attachBaseContext(base);
        q.a(this);
        q.a(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // q.b gets the application only after super.onCreate has completed.
        q.b(this);
    }

    /**
     * Default hooks return false, null or 0, or do nothing, and each is reached through adapter a
     * or b.
     */
    public boolean shouldAutoAddGmsFgPkgs() {
        return false;
    }

    public boolean isDebugModel() {
        return false;
    }

    public String getNative64BitHelper() {
        return null;
    }

    public String getNative64BitHelperAuthority() {
        return null;
    }

    public boolean isLowMemoryMode() {
        return false;
    }

    public String getProviderPrefix() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    public String getHostRootPath() {
        return null;
    }

    public int getUnAvailableShortcutTips() {
        return 0;
    }

    public int getHostNotificationIcon() {
        return 0;
    }

    /**
     * Returning null hands no proxy PendingIntent back through adapter a; originIntent is not
     * used.
     */
    public PendingIntent createNotificationProxyIntent(int uid, String targetPkg, int iconResid, String label, PendingIntent originIntent) {
        return null;
    }

    public String getTaskDescriptionEndLabel() {
        return null;
    }

    public int getNotificationIconOverride(String sourcePkg) {
        return 0;
    }

    public String getPsBrowserAction() {
        return null;
    }

    public int getShortCutBorderId() {
        return 0;
    }

    /**
     * The report methods are empty, so events forwarded by adapter b are dropped unless a subclass
     * overrides them.
     */
    public void onMobileAppDownloadAutoCancel(String pkg) {
    }

    public void reportActivityCreate(ComponentName cn) {
    }

    public void reportActivityPause(ComponentName cn) {
    }

    public void reportActivityResume(ComponentName cn) {
    }

    /**
     * Reached through b.a(int, String, String); false is returned for every launch.
     */
    public boolean reportAppFirstLaunch(int uid, String pkg, String version) {
        return false;
    }

    public void reportAppProcessStart(String processName) {
    }

    public void reportGMSInitialize() {
    }

    public void reportInstallReferrer(int uid, ComponentName cn, Intent sourceIntent) {
    }

    public void reportNativeHelperInstalled() {
    }

    public void reportNewAccountAdded(String type) {
    }

    public void reportPackageStart(String pkg) {
    }

    public void reportTaskFinished(ComponentName cn) {
    }

    public void reportThirdAppCrash(String pkg, boolean flag) {
    }

    public void reportThirdAppLauncherActivityStart(int uid, int userId, String pkg, String activityName) {
    }

    public void reportUserData(int type, Map values) {
    }

    /**
     * The static helpers need no instance; each returns what the matching q method returns.
     */
    public static SharedPreferences getEnginePreference() {
        return q.b();
    }

    public static int getVPid() {
        return q.c();
    }

    public static Application getApplication() {
        return q.d();
    }

    /**
     * Separate from the instance isLowMemoryMode(): this overload asks q.d(context) and ignores
     * that hook.
     */
    public static boolean isLowMemoryMode(Context context) {
        return q.d(context);
    }

    /**
     * Adapter for q.a: its no-argument c, d and e return the boolean hooks; a, b, h, i and j
     * return the string hooks; f and g return the int hooks; and the five-argument a creates the
     * proxy intent.
     */
    private class a extends q.a {
        @Override
        public boolean c() {
            return DAApplication.this.shouldAutoAddGmsFgPkgs();
        }

        @Override
        public boolean d() {
            return DAApplication.this.isDebugModel();
        }

        @Override
        public boolean e() {
            return DAApplication.this.isLowMemoryMode();
        }

        @Override
        public String a() {
            return DAApplication.this.getHostRootPath();
        }

        @Override
        public String b() {
            return DAApplication.this.getProviderPrefix();
        }

        @Override
        public int f() {
            return DAApplication.this.getUnAvailableShortcutTips();
        }

        @Override
        public int g() {
            return DAApplication.this.getHostNotificationIcon();
        }

        @Override
        public PendingIntent a(int uid, String targetPkg, int iconResid, String label, PendingIntent originIntent) {
            return DAApplication.this.createNotificationProxyIntent(uid, targetPkg, iconResid, label, originIntent);
        }

        @Override
        public String h() {
            return DAApplication.this.getTaskDescriptionEndLabel();
        }

        @Override
        public String i() {
            return DAApplication.this.getNative64BitHelper();
        }

        @Override
        public String j() {
            return DAApplication.this.getNative64BitHelperAuthority();
        }
    }

    /**
     * Adapter for service.b.i. Methods that share a letter are told apart only by their
     * parameters, so a(String, boolean) reports a crash while a(String) returns the icon override,
     * and c() reports GMS setup while c(String) reports a package start.
     */
    private class b extends com.zenralix.doubleagent.service.b.i {
        @Override
        public void a(String pkg, boolean flag) {
            DAApplication.this.reportThirdAppCrash(pkg, flag);
        }

        @Override
        public void a(int type, Map values) {
            DAApplication.this.reportUserData(type, values);
        }

        @Override
        public void a(int uid, int userId, String pkg, String activityName) {
            DAApplication.this.reportThirdAppLauncherActivityStart(uid, userId, pkg, activityName);
        }

        @Override
        public int a(String sourcePkg) {
            return DAApplication.this.getNotificationIconOverride(sourcePkg);
        }

        @Override
        public void b(String processName) {
            DAApplication.this.reportAppProcessStart(processName);
        }

        @Override
        public void c(String pkg) {
            DAApplication.this.reportPackageStart(pkg);
        }

        @Override
        public void d(String type) {
            DAApplication.this.reportNewAccountAdded(type);
        }

        @Override
        public String a() {
            return DAApplication.this.getDeviceId();
        }

        @Override
        public void e(String pkg) {
            DAApplication.this.onMobileAppDownloadAutoCancel(pkg);
        }

        @Override
        public boolean a(int uid, String pkg, String version) {
            return DAApplication.this.reportAppFirstLaunch(uid, pkg, version);
        }

        @Override
        public void a(int uid, ComponentName cn, Intent sourceIntent) {
            DAApplication.this.reportInstallReferrer(uid, cn, sourceIntent);
        }

        @Override
        public int b() {
            return DAApplication.this.getShortCutBorderId();
        }

        /**
         * The ComponentName overloads map a to resume, b to pause, c to create and d to task
         * finished, which is not lifecycle order.
         */
        @Override
        public void a(ComponentName cn) {
            DAApplication.this.reportActivityResume(cn);
        }

        @Override
        public void b(ComponentName cn) {
            DAApplication.this.reportActivityPause(cn);
        }

        @Override
        public void c(ComponentName cn) {
            DAApplication.this.reportActivityCreate(cn);
        }

        @Override
        public void c() {
            DAApplication.this.reportGMSInitialize();
        }

        @Override
        public void d() {
            DAApplication.this.reportNativeHelperInstalled();
        }

        @Override
        public void d(ComponentName cn) {
            DAApplication.this.reportTaskFinished(cn);
        }

        /**
         * e() returns the browser action, while e(String) reports an auto-cancelled download.
         */
        @Override
        public String e() {
            return DAApplication.this.getPsBrowserAction();
        }
    }
}
