/*
 * Wraps ServiceManagerClient as a process-wide singleton so callers can track services, service
 * connections and bind flags and relay memory and configuration changes through one object. Each
 * method forwards its arguments in order to the client captured at construction, and returns the
 * client's result unchanged where there is one. Any bookkeeping, such as pairing a proxied
 * connection with its later release or storing bind flags for a component, is held by the client
 * rather than here.
 */
package com.zenralix.md.client;

import android.app.ActivityManager;
import android.app.IServiceConnection;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;

import com.zenralix.doubleagent.client.ServiceManagerClient;

import java.util.List;

public class LocalServiceManager {
    /**
     * Empty until the first getInstance call, then reused for every later call.
     */
    private static LocalServiceManager instance;
    public static LocalServiceManager getInstance() {
        if (instance == null) {
            instance = new LocalServiceManager();
        }
        return instance;
    }
    /**
     * Fetched once in the constructor; every method forwards through this reference.
     */
    private ServiceManagerClient serviceAgent;
    private LocalServiceManager() {
        serviceAgent = ServiceManagerClient.getInstance();
    }

    public List<ActivityManager.RunningServiceInfo> getRunningServicesInCurrentProcess() {
        return serviceAgent.getRunningServicesInCurrentProcess();
    }

    /**
     * Returns the client's proxy for the caller's connection; releaseServiceConnection takes a
     * connection and also returns one.
     */
    public IServiceConnection getProxyServiceConnection(IServiceConnection connection) {
        return serviceAgent.getProxyServiceConnection(connection);
    }

    public void updateTrimMemory(int level) {
        serviceAgent.updateTrimMemory(level);
    }

    public void forceStop() {
        serviceAgent.forceStop();
    }

    public IServiceConnection releaseServiceConnection(IServiceConnection connection) {
        return serviceAgent.releaseServiceConnection(connection);
    }

    /**
     * Five values go through in the same order, so the boolean flags keep their positions when
     * they reach the client.
     */
    public void updateServiceNotification(ComponentName componentName, boolean fromStartCommand, int id, Notification notification, boolean foreground) {
        serviceAgent.updateServiceNotification(componentName, fromStartCommand, id, notification, foreground);
    }

    public int getBindServiceFlags(ComponentName componentName) {
        return serviceAgent.getBindServiceFlags(componentName);
    }

    public void updateConfiguration(Configuration configuration) {
        serviceAgent.updateConfiguration(configuration);
    }

    public boolean doUnbindService(ComponentName componentName, Intent intent) {
        return serviceAgent.doUnbindService(componentName, intent);
    }

    public void setServiceProxy(Service service) {
        serviceAgent.setServiceProxy(service);
    }

    /**
     * Starts with a capital S, unlike the client's setBindServiceFlags it calls, so callers must
     * use this exact spelling; getBindServiceFlags reads the value through the same client.
     */
    public void SetBindServiceFlags(ComponentName name, int flags) {
        serviceAgent.setBindServiceFlags(name, flags);
    }

    /**
     * Returns the client's own nested ServiceRecord type, so callers of this method depend on
     * ServiceManagerClient directly.
     */
    public ServiceManagerClient.ServiceRecord getServiceRecord(ComponentName name, boolean isBound) {
        return serviceAgent.getServiceRecord(name, isBound);
    }

    public void updateLowMemory() {
        serviceAgent.updateLowMemory();
    }

    /**
     * Passes the pid along with the component, and the client's boolean result comes back
     * unchanged.
     */
    public boolean stopServiceInCurrentProcess(ComponentName componentName, int pid) {
        return serviceAgent.stopServiceInCurrentProcess(componentName, pid);
    }

    public int getServiceSerial(String processName) {
        return serviceAgent.getServiceSerial(processName);
    }
}
