/*
 * Gives callers one entry point to ClientCore. The static methods call ClientCore's static methods
 * directly, so they can be used without ever calling getInstance. The instance methods forward to
 * the ClientCore instance fetched when the DAClient singleton is first built, and return its
 * results unchanged. getDAUser is the one method that converts its result, turning the core's user
 * into this package's DAUser type.
 */
package com.zenralix.md.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.zenralix.doubleagent.client.ClientCore;
import com.zenralix.md.service.DAUser;

import java.util.List;

public class DAClient {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DAClient instance;
    /**
     * The ClientCore singleton; every instance method below forwards to it.
     */
    private ClientCore core;

    public static DAClient getInstance() {
        if (instance == null) {
            instance = new DAClient();
        }
        return instance;
    }

    /**
     * Private, so the only way to get a DAClient is getInstance; the core is fetched here once.
     */
    private DAClient() {
        if (core == null) {
            core = ClientCore.getInstance();
        }
    }

    public boolean isInitialized() {
        return core.isInitialized();
    }

    /**
     * Static getters need no DAClient object: each returns ClientCore's own static value.
     */
    public static String getCorePackage() {
        return ClientCore.getCorePackage();
    }

    public static String getInitPackage() {
        return ClientCore.getInitPackage();
    }

    public static int getVPid() {
        return ClientCore.getVPid();
    }

    public static int getVUid() {
        return ClientCore.getVUid();
    }

    public static String getHostedPackage() {
        return ClientCore.getHostedPackage();
    }

    public static Context getRelinkContext() {
        return ClientCore.getRelinkContext();
    }

    public static boolean isGMSSupport() {
        return ClientCore.isGMSSupport();
    }

    /**
     * Converts the core's user into this package's DAUser through DAUser.create before returning
     * it.
     */
    public static DAUser getDAUser() {
        return DAUser.create(ClientCore.getDAUser());
    }

    public static boolean isStopping() {
        return ClientCore.isStopping();
    }

    public static int getRemoteUid() {
        return ClientCore.getRemoteUid();
    }

    public static String getProcessName() {
        return ClientCore.getProcessName();
    }

    public static boolean is64BitClient() {
        return ClientCore.is64BitClient();
    }

    public static Object getActivityThread() {
        return ClientCore.getActivityThread();
    }

    /**
     * From here on, calls go to the core instance held by this singleton rather than to
     * ClientCore's static methods.
     */
    public IBinder getContentProvider(ProviderInfo info) {
        return core.getContentProvider(info);
    }

    public Intent restartActivity(Context context, int requestCode, Intent requestIntent) {
        return core.restartActivity(context, requestCode, requestIntent);
    }

    public int getServiceSerial(String key) {
        return core.getServiceSerial(key);
    }

    public List allRunningServices() {
        return core.allRunningServices();
    }

    public boolean startActivity(IBinder caller, Intent intent, Bundle options) {
        return core.startActivity(caller, intent, options);
    }

    public void forceStop() {
        core.forceStop();
    }

    public void sendNewIntent(String dahostedPkg, IBinder token, Intent intent) {
        core.sendNewIntent(dahostedPkg, token, intent);
    }

    public boolean startActivities(IBinder caller, Intent[] intents, Bundle options) {
        return core.startActivities(caller, intents, options);
    }

    public int prepareForceStop() {
        return core.prepareForceStop();
    }

    public boolean stopService(ComponentName component, int pid) {
        return core.stopService(component, pid);
    }

    public void stopActivity(IBinder token) {
        core.stopActivity(token);
    }

    public void restartService(Context context, int requestCode, Intent requestIntent) {
        core.restartService(context, requestCode, requestIntent);
    }
}
